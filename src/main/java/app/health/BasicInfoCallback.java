/*
 * Marks the owner's basic info as collected when the server reports success, then signals
 * basicinfoUI without a loading indicator.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BasicInfoCallback implements LoaderCallback{
    final HealthManager owner;
    BasicInfoCallback(HealthManager owner){
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(EventCode.basicinfoUI,URLLoadingState.NO_SHOW);
        owner.DispatchEvent(request);
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        try {
            if (o.getBoolean("success") == true) {
                // getJSONObject throws when attributes is absent, so both flags are set only for a
                // successful response that carries attributes; a false success leaves them
                // unchanged.
                JSONObject decidedObj = o.getJSONObject("attributes");
                owner.collected = true;
                owner.canCollect = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
