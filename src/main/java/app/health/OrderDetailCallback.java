/*
 * Maps the whole order detail response to the owner's cancelOrderList. When loading finishes it
 * dispatches a MyOrderDetailSMSUI request event through the owner.
 */
package app.health;

import com.eldevan.picc.VO.S_OrderDetaiList;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailCallback implements LoaderCallback {

	final HealthController owner;

	OrderDetailCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		RequestEvent event = new RequestEvent(EventCode.MyOrderDetailSMSUI);
		owner.DispatchEvent(event);
	}

	@Override
	public void onError(ErrorCode error) {
		
	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		// The field is overwritten on every response with whatever the mapper returns for this
		// input.
		owner.cancelOrderList = (S_OrderDetaiList) JsonBeanMapper.toBean(result,S_OrderDetaiList.class);
	}
}
