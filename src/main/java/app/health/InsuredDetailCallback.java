/*
 * Handles the reply to the getInsured request from OrderManager.myinsureddetail. The whole reply
 * is stored as insuredDetailUser. The proportion, compensate and responsibility arrays and the
 * order item are then filled from the reply's attributes object. onComplete dispatches
 * myinsureddetailUI.
 */
package app.health;

import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_deductible;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class InsuredDetailCallback implements LoaderCallback {
	final OrderManager owner;

	InsuredDetailCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {
		RequestEvent requestevent = new RequestEvent(EventCode.myinsureddetailUI);
		owner.DispatchEvent(requestevent);
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray arr) {
		owner.insuredDetailUser = (S_OuterUser) JsonBeanMapper.toBean(json, com.eldevan.picc.VO.S_OuterUser.class);
		try {
			// All keys are read before any owner field is assigned. A missing key therefore throws
			// before the three arrays and order change, and only insuredDetailUser is replaced.
			JSONObject jo = json.getJSONObject("attributes");
			JSONArray arr1 = jo.getJSONArray("proportion");
			JSONArray arr2 = jo.getJSONArray("compensate");
			JSONArray arr3 = jo.getJSONArray("responsibility");
			JSONObject jo1 = jo.getJSONObject("order");
			String s = jo.getString("insuranceEndDate");

			owner.proportion = (S_deductible[]) JsonBeanMapper.toArray(arr1, S_deductible.class);
			owner.compensate = (S_deductible[]) JsonBeanMapper.toArray(arr2, S_deductible.class);
			owner.responsibility = (S_deductible[]) JsonBeanMapper.toArray(arr3, S_deductible.class);
			owner.order = (S_MyOrderListItem) JsonBeanMapper.toBean(jo1, S_MyOrderListItem.class);
			// insuranceEndDate sits beside order in attributes rather than inside it, so it is
			// copied onto the mapped order item by hand.
			owner.order.insuranceEndDate = s;
		} catch (Exception exception) {
		}
	}
}
