/*
 * Takes the getPayOrder reply requested by HealthManager.maingetpayorder and maps attributes.order
 * onto an S_orderMsg, which it stores through setOrderMsg. It then dispatches maingetpayorderUI
 * with full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_orderMsg;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCallback2 implements LoaderCallback{

	final HealthManager manager;

	OrderDetailCallback2(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		final RequestEvent event = new RequestEvent(EventCode.maingetpayorderUI, URLLoadingState.FULL_LOADING);
		manager.DispatchEvent(event);
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		try {
			// Both keys are required; if attributes or order is missing, the JSONException is
			// caught and orderMsg keeps its previous value.
			final JSONObject obj = object.getJSONObject("attributes").getJSONObject("order");
			final S_orderMsg orderMsg = (S_orderMsg) JsonBeanMapper.toBean(obj, S_orderMsg.class);
			// A null mapping result is ignored, so the previous order stays available through
			// getOrderMsg.
			if (orderMsg != null) {
				manager.setOrderMsg(orderMsg);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

}
