/*
 * Replaces UserManager.insuredCollects with the S_producrmain items found in attributes.insureds
 * and posts maincollestionUI from onComplete. onResponse stores the mapped response as
 * manager.spouseUser and does the replacement only when its success flag is true.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainCollectionCallback implements com.eldevan.picc.network.LoaderCallback {

    final UserManager manager;

    MainCollectionCallback(UserManager usermanager){
        super();
        this.manager = usermanager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.maincollestionUI);
        this.manager.DispatchEvent(requestevent);
    }

    @Override
    public void onError(ErrorCode errorcode) {
    }

    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.spouseUser = (S_OuterUser)obj;
        boolean flag = this.manager.spouseUser.success;
        if(flag) {
            try {
                // getJSONObject and getJSONArray throw JSONException when attributes or insureds
                // is missing. That exception is caught and printed before the clear, so the old
                // items stay; exceptions of other types are not caught here.
                JSONArray jsonArray = jsonobject.getJSONObject("attributes").getJSONArray("insureds");
                S_producrmain[] producrmains = (S_producrmain[])JsonBeanMapper.toArray(jsonArray, S_producrmain.class);
                // The clear happens even when the mapped array is null, so such a response leaves
                // the list empty rather than holding the previous items.
                if(this.manager.insuredCollects != null) {
                    this.manager.insuredCollects.clear();
                }

                if(this.manager.insuredCollects != null && producrmains != null) {
                    this.manager.insuredCollects.addAll(Arrays.asList(producrmains));
                }
            } catch(JSONException exception) {
                exception.printStackTrace();
            }
        }
    }
}
