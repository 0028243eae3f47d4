/*
 * Handles the ad list response for the yangsheng section and then starts that section's article
 * page request, so one SectionYangsheng event leads to both requests. It keeps the original event
 * so the chained request reuses its loading state.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class YangshengAdCallback  implements LoaderCallback {


    final HealthInfoRepo owner;
    final RequestEvent event;



    YangshengAdCallback (HealthInfoRepo owner, RequestEvent event) {
        this.owner = owner;this.event = event;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(ErrorCode errorType) {

        // On error no article request is chained; only the section UI event is dispatched.
        Log.d("this",errorType.toString());
        IndexedEvent requestEvent = new IndexedEvent(EventCode.YANGSHENG_SectionUI,1);
        owner.DispatchEvent(requestEvent);
    }

    @Override
    public void onResponse(JSONObject response, JSONArray raw) {
        try{
            boolean success = response.getBoolean("success");
            if (success) {

                JSONObject data = response.getJSONObject("attributes");
                JSONArray historyList = data.getJSONArray("adList");

                S_producrmain[] ads = (S_producrmain[]) JsonBeanMapper.toArray(historyList, S_producrmain.class);
                // The ads are cleared before the array is checked, so a null array leaves the
                // section with no ads.
                if(owner.yangshengAds!=null){
                    owner.yangshengAds.clear();
                }

                if(ads != null) {

                    owner.yangshengAds.addAll(Arrays.asList(ads));

                }

            }
        }catch (Exception ex){

        }
        // Runs whether the response succeeded or an exception was swallowed above, and always
        // passes the original event.
        owner. YangshengSecondarySection(event);

    }
}
