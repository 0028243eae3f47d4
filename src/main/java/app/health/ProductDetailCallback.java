/*
 * On a successful response, maps attributes.insured into owner.mainProductDetail and refills
 * historyList from attributes.InsuredDetails. The whole response goes into statusResult first,
 * whether or not it succeeded. onComplete dispatches getproducedetailUI without a loading state.
 */
package app.health;

import com.eldevan.picc.VO.S_InsuredDetails;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductDetailCallback implements LoaderCallback{
    final HealthManager owner;
    ProductDetailCallback(HealthManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        boolean success;
        owner.statusResult = (S_OuterUser) JsonBeanMapper.toBean(o, S_OuterUser.class);
        try {
            success = o.getBoolean("success");
            if(success){
                JSONObject attr = o.getJSONObject("attributes");
                JSONObject insured = attr.getJSONObject("insured");
                // Both keys are read before anything is assigned, so a missing insured or
                // InsuredDetails key throws and leaves mainProductDetail and historyList as they
                // were; the exception is dropped without any report.
                JSONArray detailArr = attr.getJSONArray("InsuredDetails");

                owner.mainProductDetail = (S_producrmain) JsonBeanMapper.toBean(
                        insured, S_producrmain.class);
                S_InsuredDetails[] details = (S_InsuredDetails[]) JsonBeanMapper.toArray(detailArr, S_InsuredDetails.class);
                // The list is refilled only when it exists, so the details are never added to a
                // null list.
                if(owner.historyList != null){
                    owner.historyList.clear();
                    if(details != null)
                        owner.historyList.addAll(Arrays.asList(details));
                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.getproducedetailUI);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
