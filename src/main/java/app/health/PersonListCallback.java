/*
 * Loads the insured persons list. The whole response becomes owner.hadlRecordResult, and when its
 * success flag is set, insuredPersons is replaced with attributes.insuredPersons. onComplete then
 * dispatches personlistUI with full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_insuredPersonItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonListCallback implements LoaderCallback{
    final HealthManager owner;
    PersonListCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        owner.hadlRecordResult = (S_OuterUser) JsonBeanMapper.toBean(o, S_OuterUser.class);
        // The flag comes from the mapped bean rather than the raw JSON, so it holds whatever
        // JsonBeanMapper put in success.
        if(owner.hadlRecordResult.success){
            try {
                // A missing attributes or insuredPersons key is printed, and the list keeps its
                // previous entries.
                JSONArray array = o.getJSONObject("attributes").getJSONArray("insuredPersons");
                S_insuredPersonItem[] items = null;
                items = (S_insuredPersonItem[]) JsonBeanMapper.toArray(array, S_insuredPersonItem.class);
                if(owner.insuredPersons != null){
                    owner.insuredPersons.clear();
                }
                // A null mapper result leaves the list empty after the clear.
                if(items != null)
                    owner.insuredPersons.addAll(Arrays.asList(items));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.personlistUI,URLLoadingState.FULL_LOADING);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
