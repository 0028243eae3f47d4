/*
 * Handles the reply to the setOrderStatusById request sent by OrderManager.cancleInsured.
 * onResponse stores the server's result flag in owner.cancelResult. onComplete then dispatches one
 * of four cancel-insured UI events, chosen by owner.tabIndex.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class CancelInsuredCallback implements LoaderCallback {
	final OrderManager owner;

	CancelInsuredCallback(OrderManager ordermanager) {
		owner = ordermanager;
	}

	@Override
	public void onComplete() {

		// A tabIndex outside 0 to 3 dispatches no event.
		if (owner.tabIndex == 0) {
			RequestEvent requestevent = new RequestEvent(EventCode.cancleInsuredindex0UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent);
		} else if (owner.tabIndex == 1) {
			RequestEvent requestevent1 = new RequestEvent(EventCode.cancleInsuredindex1UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent1);
		} else if (owner.tabIndex == 2) {
			RequestEvent requestevent2 = new RequestEvent(EventCode.cancleInsuredindex2UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent2);
		} else if (owner.tabIndex == 3) {
			RequestEvent requestevent3 = new RequestEvent(EventCode.cancleInsuredindex3UI, URLLoadingState.NO_SHOW);
			owner.DispatchEvent(requestevent3);
		}
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject json, JSONArray jo) {
		try {
			// cancelResult changes only when success is true and attributes.result is present. A
			// missing key throws a JSONException that is caught here, so the flag keeps its
			// previous value, which is false after construction.
			if (json.getBoolean("success")) {
				JSONObject jo1 = json.getJSONObject("attributes");
				owner.cancelResult = jo1.getBoolean("result");
			}
		} catch (Exception exception) {
		}
	}
}
