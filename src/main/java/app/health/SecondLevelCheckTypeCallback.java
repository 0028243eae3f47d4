/*
 * Loads the second-level check types into the repository's secondLevelTypes on a successful
 * response. When loading completes it dispatches the UI event for the second-level list so screens
 * can read getSecondLevelTypes.
 */
package app.health;

import com.eldevan.picc.VO.S_Physical;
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

/**
 * @Description 二级枚举回调
 */
class SecondLevelCheckTypeCallback implements LoaderCallback {

    final HealthCheckRepo owner;

    SecondLevelCheckTypeCallback(HealthCheckRepo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try {
            if (response.getBoolean("success")) {
                JSONObject attr = response.getJSONObject("attributes");
                // Replaced on each success: a null result from the array mapper leaves an empty
                // list, while a response without success keeps the previous list.
                owner.secondLevelTypes = new ArrayList();
                S_Physical[] freeCat = (S_Physical[]) JsonBeanMapper.toArray(attr.getJSONArray("list"), S_Physical.class);
                if (freeCat != null) {
                    owner.secondLevelTypes.clear();
                    owner.secondLevelTypes.addAll(Arrays.asList(freeCat));
                }
            }
        } catch (JSONException e) {
            // A missing success, attributes or list key ends up here; when only the list key is
            // missing, secondLevelTypes has already been replaced by an empty new list.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode errorType) {

    }

    @Override
    public void onComplete() {
        RequestEvent requestEvent = new RequestEvent(EventCode.getSecondLevalCheckTypeListUI);
        owner.DispatchEvent(requestEvent);
    }
}
