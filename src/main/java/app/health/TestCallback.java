/*
 * Fills repository.healthTest with the test described by attributes.info in the getTest reply,
 * mapped to S_HealthTest. It then dispatches getTestUI so the screen can call getHealthTest.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TestCallback implements LoaderCallback {
    final HealthRepository repository;

    TestCallback(HealthRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(JSONObject rootObj, JSONArray arrAttr) {
        try {
            // An unsuccessful reply, or a JSONException from a missing attributes or info key,
            // leaves the earlier healthTest in place. A screen may then see the test from a
            // previous request, or null before any success.
            if (rootObj.getBoolean("success")) {
                JSONObject attributes = rootObj.getJSONObject("attributes");
                JSONObject jsonObject = attributes.getJSONObject("info");
                repository.healthTest = (S_HealthTest) JsonBeanMapper.toBean(jsonObject, S_HealthTest.class);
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
        RequestEvent event = new RequestEvent(EventCode.getTestUI);
        repository.DispatchEvent(event);
    }
}
