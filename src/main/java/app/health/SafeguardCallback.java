/*
 * Stores the mapped response in owner.personResult. On success it records the order number and
 * copies the result flag into payReady; a failed response sets payReady to false. onComplete
 * signals mySafeguardUI without a loading state.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class SafeguardCallback implements LoaderCallback{
    final HealthManager owner;
    SafeguardCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        owner.personResult = (S_OuterUser) JsonBeanMapper.toBean(o, S_OuterUser.class);
        // Exceptions are swallowed, so a failure here can leave payReady at its previous value.
        try{
            if(o.getBoolean("success") == true){
                // The order number is turned into a String by concatenating it with an empty
                // string before it reaches setOrderNo.
                owner.setOrderNo(owner.personResult.attributes.orderNo + "");
                owner.payReady = owner.personResult.attributes.result;

            } else{
                owner.payReady = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.mySafeguardUI);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
