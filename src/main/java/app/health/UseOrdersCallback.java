/*
 * Handles the reply to Health/isUseOrder from OrderManager.MyOrderIsUse. onResponse rebuilds
 * owner.useOrders from the reply's "list" entries, each converted to an S_MyOrderListItem marked
 * not insured. onComplete dispatches MyOrderIsUseUI. getUsableOrders(0) appends these entries
 * after the status-1 pay orders.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthOrderpicc;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class UseOrdersCallback implements LoaderCallback {
	final OrderManager owner;

	UseOrdersCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {
		RequestEvent requestevent = new RequestEvent(EventCode.MyOrderIsUseUI);
		owner.DispatchEvent(requestevent);
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray arr) {
		System.out.println("hello");
		S_HealthDataOnlyList items = new S_HealthDataOnlyList(S_HealthOrderpicc.class);
		items.setKey("list");
		items.UnSerialize(json.toString());
		// The list is cleared first, so an empty reply leaves useOrders empty.
		if (owner.useOrders.size() > 0) {
			owner.useOrders.clear();
		}
		if (items != null) {
			if (items.list == null || items.list.length == 0) {

				// With tabIndex 1, getUsableOrders returns only the status-1 entries of orders and
				// does not read useOrders.
				owner.getUsableOrders(1);
				return;
			}
			if (items.list instanceof S_HealthOrderpicc[]) {
				S_HealthOrderpicc[] s_healthorderpiccs = (S_HealthOrderpicc[]) items.list;
				for (int i = 0; i < s_healthorderpiccs.length; i++) {
					S_MyOrderListItem item1 = new S_MyOrderListItem();
					S_HealthOrderpicc item = s_healthorderpiccs[i];
					item1.goodsName = item.title;
					item1.industryCategory = item.tip_title;
					item1.isinsured = false;
					item1.orderNo = item.order_sn;
					item1.goodsDesc = item.sub_title;
					item1.image = item.img;
					// A true_price of "30" and order_status of "1" give price and totalFee of 30.0
					// and status 1. Non-numeric strings throw out of onResponse.
					item1.price = Double.valueOf(Double.parseDouble(item.true_price));
					item1.totalFee = Double.valueOf(Double.parseDouble(item.true_price));
					item1.status = Integer.parseInt(item.order_status);
					owner.useOrders.add(item1);
				}
			}
		}

	}
}
