/*
 * Parses a second-level diet plan response into DietPlanManager.secondLevelTypes. Once loading
 * completes, it dispatches a dietplansecondUI RequestEvent so the view can read that list. The
 * response must carry "success" true and attributes "result" true. The "list" is then unserialized
 * through an S_HealthDataOnlyList with element class S_dietPlanSelectsecond. onError does nothing,
 * and any parse exception is dropped.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_dietPlanSelectsecond;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DietPlanHandler implements LoaderCallback {


    final DietPlanManager presenter;

    DietPlanHandler(DietPlanManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        RequestEvent event = new RequestEvent(EventCode.dietplansecondUI);
        presenter.DispatchEvent(event);
    }

    @Override
    public void onError(ErrorCode result) {

    }

    @Override
    public void onResponse(JSONObject response, JSONArray jsonArray) {


        try {
            System.out.println("hello");
            if (response.getBoolean("success")) {
                JSONObject attributes = response.getJSONObject("attributes");
                if (attributes.getBoolean("result")) {
                    jsonArray = attributes.getJSONArray("list");
                    S_HealthDataOnlyList datas = new S_HealthDataOnlyList(S_dietPlanSelectsecond.class);
                    datas.setKey("list");
                    // Unserializes from the whole attributes object rendered back to a string,
                    // after the key was set to "list" on the line above.
                    datas.UnSerialize(attributes.toString());

                    if (presenter.secondLevelTypes != null)
                        presenter.secondLevelTypes.clear();

                    // The old entries are cleared before this check, so an empty or missing list
                    // leaves secondLevelTypes empty. The instanceof test guards the cast on the
                    // next line.
                    if (datas != null && datas.list != null && datas.list.length != 0 && datas.list instanceof S_dietPlanSelectsecond[]) {
                        S_dietPlanSelectsecond[] d1And = (S_dietPlanSelectsecond[]) datas.list;
                        presenter.secondLevelTypes.addAll(Arrays.asList(d1And));
                    }

                }
            }

        } catch (Exception ex) {
        }
    }
}
