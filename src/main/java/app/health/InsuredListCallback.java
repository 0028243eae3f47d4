/*
 * Handles the reply to the getInsuredList request from OrderManager.MyInsuredIsAllOrde. The reply
 * is mapped to insuredUser. When its success flag is set, the attributes.orderList array replaces
 * the contents of owner.insuredList, which findMethodByEvent filters by status. onComplete
 * dispatches MyInsuredIsAllOrdeUI.
 */
package app.health;

import com.eldevan.picc.VO.S_InsuredItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class InsuredListCallback implements LoaderCallback {
	final OrderManager owner;

	InsuredListCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {
		RequestEvent requestevent = new RequestEvent(EventCode.MyInsuredIsAllOrdeUI, URLLoadingState.NO_SHOW);
		owner.DispatchEvent(requestevent);
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray arr) {
		owner.insuredUser = (S_OuterUser) JsonBeanMapper.toBean(json, S_OuterUser.class);
		if (owner.insuredUser.success) {
			try {
				JSONObject jo = json.getJSONObject("attributes");
				JSONArray arr1 = jo.getJSONArray("orderList");
				S_InsuredItem items[] = (S_InsuredItem[]) JsonBeanMapper.toArray(arr1, S_InsuredItem.class);
				// The list is cleared in place rather than replaced, so a list passed to
				// setInsuredList receives the new entries. If that list was set to null, nothing
				// is stored. A null array from the mapper leaves the list empty.
				if (owner.insuredList != null) {
					owner.insuredList.clear();
					if (items != null)
						owner.insuredList.addAll(Arrays.asList(items));
				}
			} catch (Exception exception) {
			}
		}
	}
}
