/*
 * Stores the labels returned for the requested label ids as S_HealthTestLabel beans in
 * repository.testLabels, then dispatches getTestLabelListByLabelIdsUI. Screens follow that event
 * by calling getTestLabels. The request is built by HealthRepository.getTestLabelListByLabelIds
 * from labelIds.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthTestLabel;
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

class TestLabelCallback implements LoaderCallback {
    final HealthRepository repository;

    TestLabelCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                S_HealthTestLabel[] labels = (S_HealthTestLabel[]) JsonBeanMapper.toArray(attributes.getJSONArray("list"), S_HealthTestLabel.class);

                // Each successful reply discards the previous labels. A null mapping leaves an
                // empty list rather than null, while an unsuccessful reply or a thrown
                // JSONException leaves testLabels untouched.
                repository.testLabels = new ArrayList();
                if (labels != null) {
                    repository.testLabels.clear();
                    repository.testLabels.addAll(Arrays.asList(labels));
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
        RequestEvent event = new RequestEvent(EventCode.getTestLabelListByLabelIdsUI);
        repository.DispatchEvent(event);
    }
}
