/*
 * Loads one page of dishes into DietPlanManager.dishDetailBeans and posts a dietplanlistUI event
 * from onComplete. onResponse returns early unless both the top-level success flag and
 * attributes.result are true. It then unserializes attributes.list into S_dishesdetailbol items
 * through S_HealthDataOnlyList and uses manager.page to decide whether the list is replaced or
 * extended. When a page brings no items, page is stepped back by one and hasMore is set. Every
 * exception is swallowed, including one from a missing key, and this can leave the manager partly
 * updated.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_dishesdetailbol;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class DietPlanListCallback implements com.eldevan.picc.network.LoaderCallback{

    final DietPlanManager manager;
    DietPlanListCallback(DietPlanManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onComplete() {
        RequestEvent requestevent = new RequestEvent(EventCode.dietplanlistUI);
        this.manager.DispatchEvent(requestevent);
    }


    @Override
    public void onError(ErrorCode errorcode) {
    }


    @Override
    public void onResponse(JSONObject jsonobject, JSONArray jsonarray) {
        System.out.println("hello");
        try {
            // getBoolean throws if success is missing or not a boolean; the catch below then ends
            // the method with nothing changed.
            if(!jsonobject.getBoolean("success"))
                return;
            JSONObject jsonObject = jsonobject.getJSONObject("attributes");
            if(!jsonObject.getBoolean("result"))
                return;
            S_HealthDataOnlyList sHealthDataOnlyList = new S_HealthDataOnlyList(S_dishesdetailbol.class);
            sHealthDataOnlyList.setKey("list");
            // UnSerialize is given the whole attributes object as text and reads the array under
            // the key set just above.
            sHealthDataOnlyList.UnSerialize(jsonObject.toString());

            S_dishesdetailbol[] dishesdetailbols;
            // The first page replaces the list; a later page is added after it, and an empty later
            // page leaves it as it was.
            if(this.manager.dishDetailBeans!=null && this.manager.page <= 1){
                this.manager.dishDetailBeans.clear();
            }
            // throws when the response carries no "list" array
            jsonObject.getJSONArray("list");
            if(sHealthDataOnlyList != null ){
                if( sHealthDataOnlyList.list == null
                        || sHealthDataOnlyList.list.length==0){
                    this.manager.hasMore = true;
                    // Worked case: a request for page 3 that returns nothing sets page to 2 and
                    // keeps earlier items. Page 1 with nothing first clears the list and then sets
                    // page to 0.
                    this.manager.page--;
                }else if(sHealthDataOnlyList.list instanceof S_dishesdetailbol[]){
                    dishesdetailbols = (S_dishesdetailbol[])sHealthDataOnlyList.list;
                    this.manager.dishDetailBeans.addAll(Arrays.asList(dishesdetailbols));
                }else{
                    this.manager.hasMore = true;
                    this.manager.page--;
                }
            }else{
                this.manager.hasMore = true;
                this.manager.page--;
            }

        }
        catch(Exception exception) {
        }

    }
}
