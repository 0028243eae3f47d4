/*
 * Turns the payOrder response into the controller's healthOrder and, when present, its nested
 * medical institution, then dispatches HealthPayOrderUI on completion.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataListIsStr;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthPayOrderCallback implements LoaderCallback {
	final HealthController owner;

	HealthPayOrderCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		System.out.println("hello");
		S_HealthDataListIsStr data = (S_HealthDataListIsStr) JsonBeanMapper.toBean(jsonObject,
				S_HealthDataListIsStr.class);
		// No data or list returns early and both healthOrder and medical keep their previous
		// values.
		if (data == null || data.list == null) {
			return;
		}
		owner.healthOrder = (S_HealthOrder) JsonBeanMapper.parseBean(data.list,
				S_HealthOrder.class);
		// The nested medical object is parsed only when present; otherwise medical still holds
		// whatever an earlier order stored.
		if (owner.healthOrder.medical != null) {
			owner.medical = (S_HealthMedical) JsonBeanMapper.parseBean(
					owner.healthOrder.medical, S_HealthMedical.class);
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {

	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthPayOrderUI);
		owner.DispatchEvent(event);
	}
}
