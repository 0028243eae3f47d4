/*
 * Fills a DietPlanManager's dishes and mealTypes from a diet plan response when both success and
 * attributes.result are true, then dispatches getDietPlanUI without a loading state. Both lists
 * are cleared first and then refilled from attributes.dishesDetails and attributes.list.
 */
package app.health;

import com.eldevan.picc.VO.S_dietmealType;
import com.eldevan.picc.VO.S_dishesDetails;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DietPlanCallback implements LoaderCallback{
    final DietPlanManager owner;
    DietPlanCallback(DietPlanManager owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(JSONObject o, JSONArray a) {
        System.out.println("hello");
        // Any exception ends processing with no report, so the lists may be left cleared or only
        // partly filled.
        try {
            if (o.getBoolean("success") == true ) {
                JSONObject attr = o.getJSONObject("attributes");
                if(attr.getBoolean("result") == true){
                    // This is read before the clearing, so a response without list throws and
                    // leaves both lists untouched.
                    JSONArray mealtypeArray = attr.getJSONArray("list");
                    if(owner.mealTypes != null){
                        owner.mealTypes.clear();
                    }
                    if(owner.dishes != null){
                        owner.dishes.clear();
                    }
                    // dishesDetails may be absent or null; in that case dishes stays empty.
                    if(!attr.isNull("dishesDetails")) {
                        S_dishesDetails[] dishDetails = null;
                        JSONArray disharray = attr.getJSONArray("dishesDetails");
                        dishDetails = (S_dishesDetails[]) JsonBeanMapper.toArray(disharray, S_dishesDetails.class);
                        if (dishDetails != null) {
                            owner.dishes.addAll(Arrays.asList(dishDetails));
                        }
                    }
                    S_dietmealType[] mealTypes = null;
                    mealTypes= (S_dietmealType[]) JsonBeanMapper.toArray(mealtypeArray, S_dietmealType.class);
                    if(mealTypes != null) {
                        for(int i = 0;i<mealTypes.length;i++){
                            // Only meal types whose dishesDetailIdList is not blank are kept: of
                            // three entries where one has a blank id list, two are added.
                            if(!StringUtil.isBlank(mealTypes[i].dishesDetailIdList))
                                owner.mealTypes.add(mealTypes[i]);
                        }
                    }
                }

            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onComplete() {
        RequestEvent request = new RequestEvent(
                EventCode.getDietPlanUI);
        owner.DispatchEvent(request);
    }

    @Override
    public void onError(ErrorCode errorCode) {
    }
}
