/*
 * Stores the mapped response in the owner's memberResult and signals personfileUI without a
 * loading indicator.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonFileCallback implements LoaderCallback{
    final HealthManager owner;
    PersonFileCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        owner.memberResult = (S_OuterUser) JsonBeanMapper.toBean(o, S_OuterUser.class);
        try {
            // success is set to true from the raw JSON when the server says so. When the value is
            // false, the field keeps what the mapper set, and a missing key is printed.
            if (o.getBoolean("success") == true ) {
                owner.memberResult.success = true;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.personfileUI,URLLoadingState.NO_SHOW);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
