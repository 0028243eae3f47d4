/*
 * Stores the user's personal plan list, parsed as S_Healthplay beans, in repository.myPlans, then
 * dispatches healthpaln_myUI. HealthRepository.healthplaymy sends the request, and screens read
 * the result through getMyPlans.
 */
package app.health;

import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyPlanCallback implements LoaderCallback {
    final HealthRepository repository;

    MyPlanCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {

            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                // Only a reply with both success and result true replaces myPlans. Any other reply
                // keeps the earlier list, which is null before the first such reply.
                if (attributes.getBoolean("result")) {
                    // Each reply starts a new list, so a later page replaces earlier ones instead
                    // of appending. A null mapping or a missing list key leaves the list empty.
                    repository.myPlans = new ArrayList();
                    S_Healthplay[] healthplayArr = (S_Healthplay[]) JsonBeanMapper.toArray(attributes.getJSONArray("list"), S_Healthplay.class);
                    if (healthplayArr != null) {
                        repository.myPlans.clear();
                        repository.myPlans.addAll(Arrays.asList(healthplayArr));
                    }
                }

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
        RequestEvent event = new RequestEvent(EventCode.healthpaln_myUI);
        repository.DispatchEvent(event);
    }
}
