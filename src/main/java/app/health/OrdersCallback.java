/*
 * Handles the reply to getPayOrderList from OrderManager.myOrderIsAllOrde. The reply becomes
 * orderUser. On success, each item of attributes.orders is marked insured, gets its orderNo from
 * id, and is stored reversed in both allOrders and orders. onComplete dispatches nothing.
 */
package app.health;

import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class OrdersCallback implements LoaderCallback {
	final OrderManager owner;

	OrdersCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray arr) {
		owner.orderUser = (S_OuterUser) JsonBeanMapper.toBean(json, S_OuterUser.class);
		if (owner.orderUser.success) {
			try {
				JSONObject jo = json.getJSONObject("attributes");
				JSONArray arr1 = jo.getJSONArray("orders");
				S_MyOrderListItem items[] = (S_MyOrderListItem[]) JsonBeanMapper.toArray(arr1,
						S_MyOrderListItem.class);
				for (int i = 0; items != null && i < items.length; i++) {
					items[i].isinsured = true;
					// Copies id into orderNo so these items carry an order number, as the Health
					// entries do with order_sn.
					items[i].orderNo = items[i].id;
				}

				if (owner.allOrders != null) {
					owner.allOrders.clear();
					if (items != null) {
						owner.allOrders.addAll(Arrays.asList(items));
						// Reversing puts the last array element first, so [A,B,C] becomes [C,B,A].
						// allOrders is reversed before the Health entries are appended to it.
						Collections.reverse(owner.allOrders);
					}
				}
				if (owner.orders != null) {
					owner.orders.clear();
					if (items != null) {
						owner.orders.addAll(Arrays.asList(items));
						Collections.reverse(owner.orders);
					}
				}
			} catch (Exception exception) {
			}
		}
		// Starts the second load exactly once, on success, on a false success flag or after a
		// reply that failed to parse.
		if (owner.initialLoad) {
			owner.initialLoad = false;
			owner.loadAllOrders();
		}
	}
}
