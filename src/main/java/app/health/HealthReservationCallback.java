/*
 * Converts the package reservation-information response into an S_Reservation on the controller's
 * reservation field and dispatches HealthReservationUI on completion.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataListIsStr;
import com.eldevan.picc.VO.S_Reservation;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthReservationCallback implements LoaderCallback {
	final HealthController owner;

	HealthReservationCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		System.out.println("hello");
		S_HealthDataListIsStr data = (S_HealthDataListIsStr) JsonBeanMapper.toBean(jsonObject,
				S_HealthDataListIsStr.class);
		// On missing data or list it returns early, so reservation keeps its last value; the
		// completion event carries only its code, no data.
		if (data == null || data.list == null) {
			return;
		}
		owner.reservation = (S_Reservation) JsonBeanMapper.parseBean(data.list,
				S_Reservation.class);
	}

	@Override
	public void onError(ErrorCode errorCode) {

	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthReservationUI);
		owner.DispatchEvent(event);
	}
}
