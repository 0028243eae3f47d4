/*
 * Handles the response to the request for every child check type, loading the returned list into
 * the repository's allChildTypes and giving each entry's id and pid a "T" prefix. The repository
 * creates a new instance for each request and passes itself in, so the callback writes straight
 * into its package field. When loading completes it dispatches the matching UI event so screens
 * can read getAllChildTypes.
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
 * @Description 所有的子枚举回调
 */
class AllChildCheckTypeCallback implements LoaderCallback {

    final HealthCheckRepo owner;

    AllChildCheckTypeCallback(HealthCheckRepo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try {
            if (response.getBoolean("success")) {
                JSONObject attr = response.getJSONObject("attributes");
                // A new list replaces the old one on each successful response, so a list a caller
                // fetched earlier keeps its old contents.
                owner.allChildTypes = new ArrayList();
                S_Physical[] freeCat = (S_Physical[]) JsonBeanMapper.toArray(attr.getJSONArray("list"), S_Physical.class);
                if (freeCat != null) {
                    owner.allChildTypes.clear();
                    owner.allChildTypes.addAll(Arrays.asList(freeCat));
                    // Rewrites both ids in place on the stored objects: an entry with id 12 and
                    // pid 3 ends up with id "T12" and pid "T3".
                    for (int i = 0; i < owner.allChildTypes.size(); i++) {
                        ((S_Physical)owner.allChildTypes.get(i)).id = "T" + ((S_Physical)owner.allChildTypes.get(i)).id;
                        ((S_Physical)owner.allChildTypes.get(i)).pid = "T" + ((S_Physical)owner.allChildTypes.get(i)).pid;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode errorType) {

    }

    @Override
    public void onComplete() {
        RequestEvent requestEvent = new RequestEvent(EventCode.getChildCheckTypeListByCheckTypeIdAllUI);
        owner.DispatchEvent(requestEvent);
    }
}
