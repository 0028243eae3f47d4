/*
 * Reads a single health file from attributes.entity on success and stores it through
 * owner.setHealthFile. onComplete chooses the event by the type of the request this callback was
 * created for, with full loading in every case.
 */
package app.health;

import com.eldevan.picc.VO.S_healthFile;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyHealthFileCallback implements LoaderCallback{
    final HealthManager owner;
    /**
     * Kept only so onComplete can read its type.
     */
    final RequestEvent event;
    MyHealthFileCallback(HealthManager owner,RequestEvent event ){
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {

                JSONObject bean = o.getJSONObject("attributes");
                // Both nested objects must exist; a missing one is printed, and setHealthFile is
                // not called.
                JSONObject beanObj = bean.getJSONObject("entity");

                S_healthFile c = (S_healthFile)JsonBeanMapper.toBean(beanObj,S_healthFile.class);
                owner.setHealthFile(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // Type 1 gives myhealthfileUIO, 2 gives myhealthfileUIT and 3 gives myhealthfileUIF; any
        // other value, such as 0, falls through to myhealthfileUI.
        int type = event.getType();
        if(type == 1) {
            RequestEvent request = new RequestEvent(
                    EventCode.myhealthfileUIO, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else if(type == 2){
            RequestEvent request = new RequestEvent(
                    EventCode.myhealthfileUIT, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else if(type == 3){
            RequestEvent request = new RequestEvent(
                    EventCode.myhealthfileUIF, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else{
            RequestEvent request = new RequestEvent(
                    EventCode.myhealthfileUI, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
