/*
 * Stores a health test's option list, parsed as S_ChoiceTest beans, in repository.choiceTests,
 * then fires getTestOptionListByHealthTestIdUI. It completes
 * HealthRepository.getTestOptionListByHealthTestId, where optionTestId chose the test, and results
 * are read through getChoiceTests.
 */
package app.health;

import com.eldevan.picc.VO.S_ChoiceTest;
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

class TestOptionCallback implements LoaderCallback {
    final HealthRepository repository;

    TestOptionCallback(HealthRepository model) {
        this.repository = model;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                S_ChoiceTest[] choiceTests = (S_ChoiceTest[]) JsonBeanMapper.toArray(attributes.getJSONArray("list"), S_ChoiceTest.class);

                // The list is created after the array maps, so a JSONException from a missing list
                // keeps the former choiceTests. A null mapping gives an empty list.
                repository.choiceTests = new ArrayList();
                if (choiceTests != null) {
                    repository.choiceTests.clear();
                    repository.choiceTests.addAll(Arrays.asList(choiceTests));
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
        RequestEvent event = new RequestEvent(EventCode.getTestOptionListByHealthTestIdUI);
        repository.DispatchEvent(event);
    }
}
