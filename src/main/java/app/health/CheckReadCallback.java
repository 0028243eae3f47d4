/*
 * Parses the check standard returned for one checkReadId from attributes.info into a single bean,
 * stores it as the repository's checkRead, and then dispatches the UI event so screens can read it
 * through getCheckRead.
 */
package app.health;

import com.eldevan.picc.VO.S_PhysicalType;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 体检标准回调
 */
class CheckReadCallback implements LoaderCallback {

    final HealthCheckRepo owner;

    CheckReadCallback(HealthCheckRepo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try {
            if (response.getBoolean("success")) {
                JSONObject attr = response.getJSONObject("attributes").getJSONObject("info");
                // Set only when success is true; otherwise checkRead keeps what an earlier
                // response left, or null before the first one.
                owner.checkRead = (S_PhysicalType) JsonBeanMapper.toBean(attr, S_PhysicalType.class);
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
        RequestEvent requestEvent = new RequestEvent(EventCode.getCheckReadByCheckReadIdUI);
        owner.DispatchEvent(requestEvent);
    }
}
