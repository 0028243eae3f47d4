/*
 * Loads the health record list for the home screen. On success it replaces the owner's
 * healthRecords with attributes.list and marks each record id as true in recordMap. onComplete
 * picks the event code from the type of the RequestEvent given at construction, so one class
 * serves five screens.
 */
package app.health;

import com.eldevan.picc.VO.S_healthFile;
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

class HealthHomeCallback implements LoaderCallback{
    final HealthManager owner;
    /**
     * Kept only so onComplete can read its type.
     */
    final RequestEvent event;
    HealthHomeCallback(HealthManager owner,RequestEvent e){
        this.owner = owner;
        this.event = e;
    }

    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {

                JSONObject mainUser = o.getJSONObject("attributes");

                JSONArray recordarr = mainUser.getJSONArray("list");

                S_healthFile[] records = null;
                records = (S_healthFile[]) JsonBeanMapper.toArray(recordarr, S_healthFile.class);
                if(owner.healthRecords != null){
                    owner.healthRecords.clear();
                }
                if (records != null) {
                    owner.healthRecords.addAll(Arrays.asList(records));
                }

                // recordMap is never cleared here, so ids from earlier responses stay marked true
                // alongside the new ones.
                for (int i = 0; i < owner.healthRecords.size(); i++) {
                    // healthRecords elements are cast to S_healthFile to read their id.
                    owner.recordMap.put(((S_healthFile) owner.healthRecords.get(i)).id, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // Types 1 to 3 map to HealthHomeUI, HealthHomeUIO and HealthHomeUIT with full loading,
        // while 4 and 5 map to HealthHomeUIF and HealthHomeUIW with no loading indicator. Any
        // other type, such as 0, dispatches nothing.
        int type = event.getType();
        if(type == 1) {
            RequestEvent request = new RequestEvent(
                    EventCode.HealthHomeUI, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else if(type == 2){
            RequestEvent request = new RequestEvent(
                    EventCode.HealthHomeUIO, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else if(type == 3){
            RequestEvent request = new RequestEvent(
                    EventCode.HealthHomeUIT, URLLoadingState.FULL_LOADING);
            owner.DispatchEvent(request);
        }else if(type == 4){
            RequestEvent request = new RequestEvent(
                    EventCode.HealthHomeUIF, URLLoadingState.NO_SHOW);
            owner.DispatchEvent(request);
        }else if(type == 5){
            RequestEvent request = new RequestEvent(
                    EventCode.HealthHomeUIW, URLLoadingState.NO_SHOW);
            owner.DispatchEvent(request);
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
