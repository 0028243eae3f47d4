/*
 * Turns the health-plan list reply into repository.healthplays and repository.personalPlans, marks
 * which plans the user has joined, then fires healthplayUI. It pairs with
 * HealthRepository.healthplay, which sets listPage before sending; this callback reads listPage to
 * decide between replacing and appending. Joined state comes from matching each personal plan's
 * healthPlanId against each plan's id, then copying that personal plan's id, cycleWhere and
 * endTime onto the matched plan.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.VO.S_healthPlanState;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HealthplayListCallback implements LoaderCallback {
    final HealthRepository repository;

    HealthplayListCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {

            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                // Both success and result must be true. Otherwise neither list is touched, and
                // onComplete still sends the event.
                if (attributes.getBoolean("result")) {
                    // The list already on screen is saved before the field is replaced, because
                    // the replacement starts empty and appending needs the old items.
                    List shown = repository.healthplays;
                    repository.healthplays = new ArrayList();
                    repository.personalPlans = new ArrayList();
                    JSONArray contractsArr = attributes.getJSONArray("list");
                    // A reply without list or personalPlans throws here, after healthplays was
                    // already replaced. In that case healthplays ends as the new empty list.
                    S_healthPlanState[] personalPlans = (S_healthPlanState[]) JsonBeanMapper.toArray(attributes.getJSONArray("personalPlans"), S_healthPlanState.class);
                    if (personalPlans != null) {
                        repository.personalPlans.clear();
                        repository.personalPlans.addAll(Arrays.asList(personalPlans));
                    }
                    S_Healthplay[] healthplayArr = (S_Healthplay[]) JsonBeanMapper.toArray(contractsArr, S_Healthplay.class);
                    if (healthplayArr != null) {
                        repository.healthplays.clear();
                        // A later page (pull-up) adds to the plans already shown.
                        if (repository.listPage > 1 && shown != null) {
                            repository.healthplays.addAll(shown);
                        }
                        // With listPage 2, 20 plans shown and a reply of 20, the list holds 40,
                        // old ones first. On page 1 only the reply remains.
                        repository.healthplays.addAll(Arrays.asList(healthplayArr));
                    }
                    // Join marking runs only when both arrays mapped. If either is null, the plans
                    // keep whatever isjoin and joinid the mapper gave them.
                    if (personalPlans != null && healthplayArr != null) {
                        if (repository.personalPlans.size() != 0) {
                            // Every health plan starts as not joined; each personal plan then
                            // marks the health plan it names, so several joined plans all stay
                            // marked.
                            for (int c = 0; c < repository.healthplays.size(); c++) {
                                ((S_Healthplay) repository.healthplays.get(c)).isjoin = 2;
                                ((S_Healthplay) repository.healthplays.get(c)).joinid = 0;
                            }
                            // Every personal plan is compared with every plan, n×m checks. A plan
                            // matched by several personal plans ends with the fields of the last
                            // one in the list.
                            for (int i = 0; i < repository.personalPlans.size(); i++) {
                                if (repository.healthplays.size() != 0) {
                                    for (int c = 0; c < repository.healthplays.size(); c++) {
                                        if (((S_Healthplay) repository.healthplays.get(c)).id == ((S_healthPlanState) repository.personalPlans.get(i)).healthPlanId) {

                                            ((S_Healthplay) repository.healthplays.get(c)).isjoin = 0;
                                            ((S_Healthplay) repository.healthplays.get(c)).joinid = ((S_healthPlanState) repository.personalPlans.get(i)).id;
                                            ((S_Healthplay) repository.healthplays.get(c)).cycleWhere = ((S_healthPlanState) repository.personalPlans.get(i)).cycleWhere;
                                            ((S_Healthplay) repository.healthplays.get(c)).endtime = ((S_healthPlanState) repository.personalPlans.get(i)).endTime;
                                        }
                                    }
                                }
                            }
                        } else {

                            // With no personal plans, every plan gets isjoin 2 and joinid 0, the
                            // same reset the other branch does before matching.
                            if (repository.healthplays.size() != 0) {
                                for (int i = 0; i < repository.healthplays.size(); i++) {
                                    ((S_Healthplay) repository.healthplays.get(i)).isjoin = 2;
                                    ((S_Healthplay) repository.healthplays.get(i)).joinid = 0;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode error) {
        // Errors are only logged, under the tag "this". Both lists are left unchanged.
        Log.d("this", error.toString());
    }

    @Override
    public void onComplete() {
        RequestEvent event = new RequestEvent(EventCode.healthplayUI);
        repository.DispatchEvent(event);
    }
}
