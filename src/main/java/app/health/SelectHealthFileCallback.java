/*
 * On success, replaces the owner's cardList with the S_SelecetHealthfile entries of
 * attributes.list, then dispatches selectfileUI with full loading. SelectHealthFileCommentCallback
 * parses the same shape into bannerList instead.
 */
package app.health;

import com.eldevan.picc.VO.S_SelecetHealthfile;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelectHealthFileCallback implements LoaderCallback{
    final HealthManager owner;
    SelectHealthFileCallback(HealthManager owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {
                JSONObject obj = o.getJSONObject("attributes");

                // A response without attributes or list is printed, and cardList keeps its old
                // entries because the clear comes later.
                JSONArray array = obj.getJSONArray("list");
                S_SelecetHealthfile[] datas = null;
                datas = (S_SelecetHealthfile[]) JsonBeanMapper.toArray(array, S_SelecetHealthfile.class);
                if(owner.cardList != null){
                    owner.cardList.clear();
                }
                // A null mapper result leaves cardList empty.
                if(datas != null)
                    owner.cardList.addAll(Arrays.asList(datas));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.selectfileUI, URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
