/*
 * Rebuilds UserManager.healthCollects from the infos array of a response and posts
 * mainregimencollestionUI from onComplete. onResponse stores the mapped response in
 * manager.childUser. When its success flag and attributes.result are true, it maps infos to
 * S_healthListItem objects and sets networkAvailable from the list size. It then copies collect
 * and share counts from the statistics array onto matching items before replacing the list. Unlike
 * HealthCollectionCallback, it matches statistics inline rather than through a manager method.
 */
package app.health;

import com.eldevan.picc.VO.S_ActicleShareAndCollecton;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_healthListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthRegimenCallback implements com.eldevan.picc.network.LoaderCallback{

    final UserManager manager;

    HealthRegimenCallback(UserManager usermanager){
        super();
        this.manager = usermanager;
    }
    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.mainregimencollestionUI);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }

    @Override
    public void onResponse(JSONObject jsonobject,
                       JSONArray jsonarray) {
        System.out.println("hello");
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.childUser = (S_OuterUser)obj;
        // Any exception below is printed and otherwise ignored; healthCollects is cleared and refilled
        // only after the whole article list and its statistics have been parsed.
        try {

            boolean flag = this.manager.childUser.success;
            JSONObject jsonObject;
            S_healthListItem[] jbbk;
            S_ActicleShareAndCollecton[] statistics;
            int comFor = 0;
            if(flag){
                jsonObject  =jsonobject.getJSONObject("attributes");
                if(jsonObject.getBoolean("result")){
                    JSONArray jsonArray1 = jsonObject.getJSONArray("infos");
                    jbbk = (S_healthListItem[])JsonBeanMapper.toArray(jsonArray1, S_healthListItem.class);
                    // A list of 20 or fewer items clears networkAvailable and one of 21 or more
                    // sets it; a null list leaves the flag as it was.
                    if(jbbk != null && jbbk.length<=20){
                        this.manager.networkAvailable = false;
                    }else
                        if(jbbk != null && jbbk.length > 20){
                            this.manager.networkAvailable = true;
                        }
                    JSONArray jsonArray4 = jsonObject.getJSONArray("statistics");
                    statistics = (S_ActicleShareAndCollecton[])JsonBeanMapper.toArray(jsonArray4, S_ActicleShareAndCollecton.class);
                    // copy collect and share counts onto the matching list items
                    for(comFor = 0; comFor < jbbk.length; comFor++){
                        for(int comFor_11 = 0; comFor_11 < statistics.length; comFor_11++)
                            if(jbbk[comFor].type == statistics[comFor_11].beComputedType && jbbk[comFor].id == statistics[comFor_11].beComputedId) {
                                if(statistics[comFor_11].type == 1)
                                    jbbk[comFor].collectnum = statistics[comFor_11].qty;
                                if(statistics[comFor_11].type == 2)
                                    jbbk[comFor].sharenum = statistics[comFor_11].qty;
                            }
                    }

                    if(jbbk != null){
                        if(this.manager.healthCollects != null)
                            this.manager.healthCollects.clear();
                        this.manager.healthCollects.addAll(Arrays.asList(jbbk));
                    }
                }
            }
            }catch (Exception e){
                e.printStackTrace();
            }

    }
}
