/*
 * Reads the order-detail response for HealthController: the same JSON is mapped once as an
 * S_OrderDetaiList and once as S_OuterUser, and the list is turned into orderDetail when the
 * status allows; onComplete dispatches MyOrderDetailUI.
 */
package app.health;

import com.eldevan.picc.VO.S_OrderDetaiList;
import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.VO.S_orderDetail;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class MyOrderDetailCallback implements LoaderCallback {
	final HealthController owner;

	MyOrderDetailCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		owner.orderDetailList = (S_OrderDetaiList) JsonBeanMapper.toBean(
				jsonObject, S_OrderDetaiList.class);
		owner.outerUser = (S_OuterUser) JsonBeanMapper.toBean(jsonObject,
				S_OuterUser.class);
		// orderDetail is replaced only when a list is present and either success is true or status
		// equals 1; otherwise the previous order detail stays.
		if ((owner.outerUser.success || owner.outerUser.status == 1)
				&& owner.orderDetailList.list != null) {
			owner.orderDetail = (S_orderDetail) JsonBeanMapper.parseBean(
					owner.orderDetailList.list, S_orderDetail.class);
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {

	}

	@Override
	public void onComplete() {
		RequestEvent event = new RequestEvent(EventCode.MyOrderDetailUI);
		owner.DispatchEvent(event);
	}
}
