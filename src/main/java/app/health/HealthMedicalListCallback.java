/*
 * Parses the medical-institution list for the selected package and appends it to the controller's
 * medicalList, then dispatches HealthMedicalListUI on completion.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthMedicalListCallback implements LoaderCallback {
	final HealthController owner;

	HealthMedicalListCallback(HealthController owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		System.out.println("hello");
		S_HealthDataOnlyList data = new S_HealthDataOnlyList(S_HealthMedical.class);
		data.UnSerialize(jsonObject.toString());
		// An absent or empty list returns early, leaving medicalList as HealthMedicalListGo
		// cleared it.
		if (data == null || data.list == null || data.list.length == 0) {
			return;
		}
		if (data.list instanceof S_HealthMedical[]) {
			List newList = Arrays.asList((S_HealthMedical[]) data.list);
			// Appends rather than replaces, which is why HealthMedicalListGo clears the list
			// before each request.
			owner.medicalList.addAll(newList);
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {

	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthMedicalListUI);
		owner.DispatchEvent(event);
	}
}
