/*
 * Handles the plan-detail request from HealthRepository.plandetailbyhealthplanid. On success it
 * stores attributes.result in the repository's cancelled flag, the same field CancelPlanCallback
 * writes, and then dispatches plandetailbyhealthplanidUI.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PlanDetailCallback implements LoaderCallback {

    final HealthRepository repository;

    PlanDetailCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                // Because cancelled is shared, reading isCancelled after this event gives this
                // reply's result rather than that of the last cancel request.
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
        RequestEvent event = new RequestEvent(EventCode.plandetailbyhealthplanidUI);
        repository.DispatchEvent(event);
    }
}
