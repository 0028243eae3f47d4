/*
 * Maps the attributes of the response into the owner's userData, then signals mainaipayUI with
 * full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainAiPayCallback implements LoaderCallback{
    final HealthManager owner;
    MainAiPayCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            // The success flag is not checked here: any response carrying attributes replaces
            // userData, and a response without it is printed and leaves userData unchanged.
            JSONObject mainUser = o.getJSONObject("attributes");
            owner.userData = (S_UserData) JsonBeanMapper.toBean(
                    mainUser, S_UserData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(EventCode.mainaipayUI, URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
