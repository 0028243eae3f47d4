/*
 * Completes the getHealthPlan request started by HealthRepository. onResponse writes nothing back,
 * so the only effect here is the getHealthPlanUI event dispatched from onComplete.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthPlanCallback implements LoaderCallback {
    final HealthRepository repository;

    HealthPlanCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
    }


    @Override
    public void onError(ErrorCode error) {

    }

    @Override
    public void onComplete() {
        RequestEvent event = new RequestEvent(EventCode.getHealthPlanUI);
        repository.DispatchEvent(event);
    }
}
