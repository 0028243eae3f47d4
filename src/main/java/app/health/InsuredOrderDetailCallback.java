/*
 * Maps the insured order detail response to the owner's medicalUser. When its success flag is set,
 * attributes.order is also mapped to myOrderListItem. onComplete dispatches InsuredOrderDetailUI
 * with the NO_SHOW loading state.
 */
package app.health;

import com.eldevan.picc.VO.S_MyOrderListItem;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class InsuredOrderDetailCallback implements LoaderCallback {

	final HealthController owner;

	InsuredOrderDetailCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		RequestEvent event = new RequestEvent(EventCode.InsuredOrderDetailUI,URLLoadingState.NO_SHOW);
		owner.DispatchEvent(event);
	}

	@Override
	public void onError(ErrorCode error) {
		
	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		
		// medicalUser is overwritten before success is checked, so an unsuccessful response still
		// replaces it.
		owner.medicalUser = (S_OuterUser) JsonBeanMapper.toBean(result, S_OuterUser.class);
		
		if (owner.medicalUser.success) {
			
			try {
				// A missing attributes or order key is swallowed, and myOrderListItem keeps its
				// previous value.
				JSONObject jobj = result.getJSONObject("attributes");
				JSONObject order =jobj.getJSONObject("order");
				owner.myOrderListItem = (S_MyOrderListItem) JsonBeanMapper.toBean(order, S_MyOrderListItem.class);
			} catch (Exception e) {
			
			}
		}
	}
}
