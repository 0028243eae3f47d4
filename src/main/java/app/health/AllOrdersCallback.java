/*
 * Handles the reply to the Health/allOrder request that OrderManager.loadAllOrders sends.
 * onResponse reads the reply's "list" entries through S_HealthDataOnlyList, turns each into an
 * S_MyOrderListItem, and appends it to both historyOrders and allOrders on the shared
 * OrderManager. onComplete then dispatches a UI event picked by the owner's tabIndex.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthOrderpicc;
import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class AllOrdersCallback implements LoaderCallback {
	final OrderManager owner;

	AllOrdersCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {
		// Only a tabIndex of 0 to 3 maps to an event; any other value dispatches nothing.
		if (owner.tabIndex == 0) {
			RequestEvent requestevent = new RequestEvent(EventCode.MyOrderIsAllOrdeUI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent);
		} else if (owner.tabIndex == 1) {
			RequestEvent requestevent1 = new RequestEvent(EventCode.MyOrderIsAllOrde1UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent1);
		} else if (owner.tabIndex == 2) {
			RequestEvent requestevent2 = new RequestEvent(EventCode.MyOrderIsAllOrde2UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent2);
		} else if (owner.tabIndex == 3) {
			RequestEvent requestevent3 = new RequestEvent(EventCode.MyOrderIsAllOrde3UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent3);
		}
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray arr) {
		System.out.println("hello");
		S_HealthDataOnlyList items = new S_HealthDataOnlyList(com.eldevan.picc.VO.S_HealthOrderpicc.class);
		items.setKey("list");
		items.UnSerialize(json.toString());
		// historyOrders is reset on each reply, but allOrders is only appended to, so these
		// entries land after the pay orders OrdersCallback stored there.
		if (owner.historyOrders.size() > 0) {
			owner.historyOrders.clear();
		}
		S_HealthOrderpicc item;
		if (items != null) {
			// An empty or missing list returns after the clear, which leaves historyOrders empty.
			if (items.list == null || items.list.length == 0) {
				return;
			}
			if (items.list instanceof S_HealthOrderpicc[]) {
				S_HealthOrderpicc s_healthorderpiccs[] = (S_HealthOrderpicc[]) items.list;
				for (int i = 0; i < s_healthorderpiccs.length; i++) {
					S_MyOrderListItem item1 = new S_MyOrderListItem();
					item = s_healthorderpiccs[i];
					item1.goodsName = item.title;
					item1.industryCategory = item.tip_title;
					// Entries from this source are marked not insured, unlike the ones
					// OrdersCallback builds.
					item1.isinsured = false;
					item1.orderNo = item.order_sn;
					item1.goodsDesc = item.sub_title;
					item1.image = item.img;
					// price and totalFee both take the parsed true_price string, so "12.50" gives
					// 12.5. A non-numeric true_price or order_status throws NumberFormatException
					// out of onResponse.
					item1.price = Double.valueOf(Double.parseDouble(item.true_price));
					item1.totalFee = Double.valueOf(Double.parseDouble(item.true_price));
					item1.status = Integer.parseInt(item.order_status);
					owner.historyOrders.add(item1);
					owner.allOrders.add(item1);
				}

			}
		}
	}
}
