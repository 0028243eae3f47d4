/*
 * Replaces UserManager.orders with the S_HealthOrder items under the list key of a response and
 * posts MyMedicalOrderIsAllOrdeUI as an IndexedEvent from onComplete. No success flag is checked;
 * the whole response text is handed to S_HealthDataOnlyList, which picks out the list array.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class MedicalOrderAllCallback implements com.eldevan.picc.network.LoaderCallback{
    final UserManager manager;
    MedicalOrderAllCallback(UserManager usermanager){
        super();
        this.manager = usermanager;
    }
    @Override
    public void onComplete() {
        IndexedEvent indexedevent = new IndexedEvent(EventCode.MyMedicalOrderIsAllOrdeUI);
        this.manager.DispatchEvent(indexedevent);
    }

    @Override
    public void onError(ErrorCode errorcode) {

    }

    @Override
    public void onResponse(JSONObject jsonobject,
                           JSONArray jsonarray) {
        System.out.println("hello");
        S_HealthDataOnlyList sHealthDataOnlyList = new S_HealthDataOnlyList(S_HealthOrder.class);
        sHealthDataOnlyList.setKey("list");
        sHealthDataOnlyList.UnSerialize(jsonobject.toString());
        S_HealthOrder[] orders;
        // orders must be non-null because size() is called on it. It is emptied before the new
        // items are checked, so a response whose list is absent, empty or of another element type
        // leaves it empty.
        if(this.manager.orders.size()>0){
            this.manager.orders.clear();
        }
        if(sHealthDataOnlyList != null && sHealthDataOnlyList.list != null && sHealthDataOnlyList.list.length != 0 && sHealthDataOnlyList.list instanceof S_HealthOrder[]){
            orders = (S_HealthOrder[])sHealthDataOnlyList.list;
            this.manager.orders.addAll(Arrays.asList(orders));
        }

    }
}
