/*
 * Parses attributes.list of the test-detail reply into S_ProblemTest beans stored in
 * repository.problemTests, then dispatches getTestDetailListByHealthTestIdUI. It answers
 * HealthRepository.getTestDetailListByHealthTestId, where detailTestId selected the test, and the
 * result is read through getProblemTests.
 */
package app.health;

import com.eldevan.picc.VO.S_ProblemTest;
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

class TestDetailCallback implements LoaderCallback {
    final HealthRepository repository;

    TestDetailCallback(HealthRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                S_ProblemTest[] diseaseTests = (S_ProblemTest[]) JsonBeanMapper.toArray(attributes.getJSONArray("list"), S_ProblemTest.class);
                // The list is replaced only after the array mapped without throwing, so a reply
                // missing attributes.list keeps the old problemTests. A null mapping gives an
                // empty list, not null.
                repository.problemTests = new ArrayList();
                if (diseaseTests != null) {
                    repository.problemTests.clear();
                    repository.problemTests.addAll(Arrays.asList(diseaseTests));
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
        RequestEvent event = new RequestEvent(EventCode.getTestDetailListByHealthTestIdUI);
        repository.DispatchEvent(event);
    }
}
