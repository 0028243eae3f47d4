/*
 * Maps the cancel-application reply onto owner.orderList, replacing whatever was there even when
 * toBean gives null. onError does nothing, so in that case orderList keeps its earlier value.
 * onComplete sends MyOrdercancleapplyUI, which carries no data of its own.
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

/**
 * Stores the reply to a cancel (refund) application in orderList (status 1 = accepted, msg) and
 * dispatches MyOrdercancleapplyUI.
 */
class MyOrderCancelApplyCallback implements LoaderCallback {
	final HealthController owner;

	MyOrderCancelApplyCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject result, JSONArray array) {
		owner.orderList = (S_OrderDetaiList) JsonBeanMapper.toBean(result, S_OrderDetaiList.class);
	}

	@Override
	public void onError(ErrorCode error) {

	}

	@Override
	public void onComplete() {
		owner.DispatchEvent(new RequestEvent(EventCode.MyOrdercancleapplyUI));
	}
}
