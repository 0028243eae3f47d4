/*
 * Handles the assessment-record response for a HealthManager. On success it sets the owner's
 * loading flag and replaces replyList with the mapped entries of attributes.list; otherwise it
 * clears the flag. onComplete does not look at the response and always dispatches assessrecordUI
 * with full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_AssessRcord;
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

class AssessRecordCallback implements LoaderCallback{
    final HealthManager owner;
    AssessRecordCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {
                // The flag is set before parsing, so a missing key throws a JSONException that
                // leaves loading true while replyList keeps its earlier contents.
                owner.loading = true;
                JSONObject obj = o.getJSONObject("attributes");

                JSONArray array = obj.getJSONArray("list");
                S_AssessRcord[] datas = null;
                datas = (S_AssessRcord[]) JsonBeanMapper.toArray(array, S_AssessRcord.class);
                if(owner.replyList != null){
                    owner.replyList.clear();
                }
                // A null result from the mapper leaves the list empty after the clear above.
                if(datas != null)
                    owner.replyList.addAll(Arrays.asList(datas));

            }else{
                owner.loading = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.assessrecordUI, URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
