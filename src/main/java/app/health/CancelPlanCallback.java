/*
 * Handles the reply to the cancel-plan request. On a successful reply it copies attributes.result
 * into the repository's cancelled flag, and when the request finishes it dispatches
 * takecancelhealthplanUI so listeners can read isCancelled().
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CancelPlanCallback implements LoaderCallback {


    final HealthRepository repository;


    CancelPlanCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {

        try {
            // A reply without success=true leaves cancelled at its earlier value. A missing key
            // makes org.json throw JSONException, which is caught below.
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                repository.cancelled = attributes.getBoolean("result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode error) {
    }

    @Override
    public void onComplete() {
        // This is sent from onComplete, whatever onResponse stored or skipped.
        RequestEvent event = new RequestEvent(EventCode.takecancelhealthplanUI);
        repository.DispatchEvent(event);
    }
}
