/*
 * Maps the whole response into owner.healthResult without checking its success flag, then signals
 * produceIntroUI with full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class ProduceIntroCallback implements LoaderCallback{
    final HealthManager owner;
    ProduceIntroCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        // This is replaced on every response, failed ones included, so any code reading
        // healthResult has to inspect the bean's own fields.
        owner.healthResult = (S_OuterUser) JsonBeanMapper.toBean(o, S_OuterUser.class);
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.produceIntroUI,URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
