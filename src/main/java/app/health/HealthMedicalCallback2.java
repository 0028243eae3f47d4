/*
 * Maps the package medical-information response onto an S_HealthDataListIsStr wrapper, turns its
 * list field into an S_Reservation stored as the controller's medicalReservation, and dispatches
 * HealthMedicalUI on completion.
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

class HealthMedicalCallback2 implements LoaderCallback {
	final HealthController owner;

	HealthMedicalCallback2(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		System.out.println("hello");
		S_HealthDataListIsStr data = (S_HealthDataListIsStr) JsonBeanMapper.toBean(jsonObject,
				S_HealthDataListIsStr.class);
		// With no data or no list the method returns early and medicalReservation keeps its
		// earlier value.
		if (data == null || data.list == null) {
			return;
		}
		owner.medicalReservation = (S_Reservation) JsonBeanMapper.parseBean(
				data.list, S_Reservation.class);
	}

	@Override
	public void onError(ErrorCode errorCode) {

	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthMedicalUI);
		owner.DispatchEvent(event);
	}
}
