/*
 * Loads the check list into the repository's types and builds a parallel childList of S_Physical
 * entries, one for each type and in the same order, reusing the S_Physical shape of the check type
 * lists. When loading completes it dispatches the UI event for the child list.
 */
package app.health;

import com.eldevan.picc.VO.S_Physical;
import com.eldevan.picc.VO.S_PhysicalType;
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
 * @Description 体检列表回调
 */
class ChildCheckTypeListCallback implements LoaderCallback {

    final HealthCheckRepo owner;

    ChildCheckTypeListCallback(HealthCheckRepo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try {
            if (response.getBoolean("success")) {
                JSONObject attr = response.getJSONObject("attributes");
                // Both lists are recreated together on success, so types and childList always have
                // the same length, and both stay empty when the mapper returns null.
                owner.types = new ArrayList();
                owner.childList = new ArrayList();
                S_PhysicalType[] freeCat = (S_PhysicalType[]) JsonBeanMapper.toArray(attr.getJSONArray("list"), S_PhysicalType.class);
                if (freeCat != null) {
                    owner.types.clear();
                    owner.types.addAll(Arrays.asList(freeCat));

                    for (int i = 0; i < owner.types.size(); i++) {
                        S_PhysicalType type = (S_PhysicalType) owner.types.get(i);
                        S_Physical physical = new S_Physical();
                        // Only pid gets the "T" prefix, the same form AllChildCheckTypeCallback
                        // gives to ids; a type with checkTypeId 7 and id 15 becomes pid "T7" and
                        // id "15".
                        physical.pid = "T" + type.checkTypeId;
                        physical.id = "" + type.id;
                        physical.typeName = type.title;
                        owner.childList.add(physical);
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
        RequestEvent requestEvent = new RequestEvent(EventCode.getChildListByCheckTypeIdUI);
        owner.DispatchEvent(requestEvent);
    }
}
