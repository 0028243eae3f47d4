/*
 * Does the same record parsing as HealthHomeCallback: on success, healthRecords is replaced with
 * attributes.list and each record id is put into recordMap as true. onComplete always dispatches
 * HealthHomeMUI with full loading, whatever the response held.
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

class HealthHomeMenuCallback implements LoaderCallback{
    final HealthManager owner;
    HealthHomeMenuCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {

                JSONObject mainUser = o.getJSONObject("attributes");

                // A missing list throws before anything is cleared, so earlier records stay in
                // place.
                JSONArray recordarr = mainUser.getJSONArray("list");

                S_healthFile[] records = null;
                records = (S_healthFile[]) JsonBeanMapper.toArray(recordarr, S_healthFile.class);
                if(owner.healthRecords != null){
                    owner.healthRecords.clear();
                }
                if (records != null) {
                    owner.healthRecords.addAll(Arrays.asList(records));
                }

                // Entries from earlier responses are not removed from recordMap.
                for (int i = 0; i < owner.healthRecords.size(); i++) {
                    owner.recordMap.put(((S_healthFile) owner.healthRecords.get(i)).id, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.HealthHomeMUI, URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
