/*
 * Parses the reply as an S_OrderDetaiList. Only when its status is 1 does it read the list payload
 * as an S_CancleOrderDetail and copy its cancle_reson array into the owner's cancelReasons.
 * onError does nothing.
 */
package app.health;

import com.eldevan.picc.VO.S_CancleOrderDetail;
import com.eldevan.picc.VO.S_OrderDetaiList;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the cancel-order page: the order summary goes to cancelOrderDetail and its reasons
 * (S_CancleOrdeWhy) to cancelReasons. onComplete dispatches MyOrdercancleUI.
 */
class MyOrderCancelCallback implements LoaderCallback {
	final HealthController owner;

	MyOrderCancelCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject result, JSONArray array) {
		S_OrderDetaiList reply = (S_OrderDetaiList) JsonBeanMapper.toBean(result, S_OrderDetaiList.class);
		// Any other status, or a reply that did not parse, leaves cancelOrderDetail and
		// cancelReasons as the previous request left them.
		if (reply != null && reply.status == 1) {
			owner.cancelOrderDetail = (S_CancleOrderDetail) JsonBeanMapper.parseBean(reply.list, S_CancleOrderDetail.class);
			// Cleared even when the new detail has no reasons, so the list never mixes two orders'
			// reasons.
			owner.cancelReasons.clear();
			if (owner.cancelOrderDetail != null && owner.cancelOrderDetail.cancle_reson != null) {
				owner.cancelReasons.addAll(Arrays.asList(owner.cancelOrderDetail.cancle_reson));
			}
		}
	}

	@Override
	public void onError(ErrorCode error) {

	}

	@Override
	public void onComplete() {
		owner.DispatchEvent(new RequestEvent(EventCode.MyOrdercancleUI));
	}
}
