/*
 * Rebuilds UserManager.regimenCollects from a response carrying two article lists, jbbks and
 * yyzns, each paired with its own statistics array, and posts mainhealthcollestionUI from
 * onComplete. The mapped response is stored in manager.parentUser first, and the rest runs only
 * when its success flag and attributes.result are both true. Each list is passed with its
 * statistics to manager.mergeCollectStats, then both are appended, jbbks first, and syncEnabled is
 * set from the list sizes. Any exception ends the method silently.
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

class HealthCollectionCallback implements com.eldevan.picc.network.LoaderCallback{
    final UserManager manager;

    HealthCollectionCallback(UserManager usermanager){
                super();
                this.manager = usermanager;
                }
                @Override
                public void onComplete() {
                RequestEvent requestevent = new RequestEvent(EventCode.mainhealthcollestionUI);
                this.manager.DispatchEvent(requestevent);
                }

@Override
public void onError(ErrorCode errorcode) {

                }

@Override
public void onResponse(JSONObject jsonobject,
                JSONArray jsonarray) {
        Object obj = JsonBeanMapper.toBean(jsonobject, S_OuterUser.class);
        this.manager.parentUser = (S_OuterUser) obj;
        try {
        boolean flag = this.manager.parentUser.success;
        if (flag) {
        JSONObject jsonObject = jsonobject.getJSONObject("attributes");
        if (jsonObject.getBoolean("result")) {
        S_healthListItem[] jbbks;
        S_healthListItem[] yyzns;

        JSONArray jsonArray = jsonObject.getJSONArray("jbbks");
        JSONArray jsonArray1 = jsonObject.getJSONArray("yyzns");
        jbbks = (S_healthListItem[]) JsonBeanMapper.toArray(jsonArray, S_healthListItem.class);
        yyzns = (S_healthListItem[]) JsonBeanMapper.toArray(jsonArray1, S_healthListItem.class);
        // With both lists at 20 items or fewer, syncEnabled is cleared, and with both above 20 it
        // is set. A mixed case such as 20 and 21 items, or a null list, keeps the earlier value.
        if (jbbks != null && jbbks.length <= 20 && yyzns != null && yyzns.length <= 20) {
        this.manager.syncEnabled = false;
        } else if (jbbks != null && jbbks.length > 20 && yyzns != null && yyzns.length > 20) {
        this.manager.syncEnabled = true;
        }

        // The clear comes after both article arrays are read, so a missing jbbks or yyzns key
        // leaves the old contents. A missing statistics key, read after this point, leaves the
        // list empty.
        if (this.manager.regimenCollects != null) {
        this.manager.regimenCollects.clear();
        }

        JSONArray jsonArray2 = jsonObject.getJSONArray("jbbkstatistics");
        JSONArray jsonArray3 = jsonObject.getJSONArray("yyznstatistics");
        S_ActicleShareAndCollecton[] jbbkstatistic = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(jsonArray2, S_ActicleShareAndCollecton.class);
        S_ActicleShareAndCollecton[] yyznstatistic = (S_ActicleShareAndCollecton[]) JsonBeanMapper.toArray(jsonArray3, S_ActicleShareAndCollecton.class);
        // mergeCollectStats receives each list with its own statistics array, even when either one
        // is null.
        this.manager.mergeCollectStats(jbbks, jbbkstatistic);
        this.manager.mergeCollectStats(yyzns, yyznstatistic);
        if (jbbks != null) {
        this.manager.regimenCollects.addAll(Arrays.asList(jbbks));
        }

        if (yyzns != null) {
        this.manager.regimenCollects.addAll(Arrays.asList(yyzns));
        }
        }
        }
        } catch (Exception exception) {
        }
        }
        }
