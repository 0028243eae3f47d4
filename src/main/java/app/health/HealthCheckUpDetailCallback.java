/*
 * Parses the check-up detail response in two stages. The response is mapped to a wrapper, and the
 * wrapper's list string is then unserialized into a new S_HealthMedicalInfoContent stored as the
 * owner's medicalInfo. Its medical entries are appended to checkUpDetails, and onComplete
 * dispatches HealthCheckUpDetailUI.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthDataListIsStr;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.VO.S_HealthMedicalInfoContent;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthCheckUpDetailCallback implements LoaderCallback {

	final HealthController owner;

	HealthCheckUpDetailCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthCheckUpDetailUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		
		S_HealthDataListIsStr healthList =(S_HealthDataListIsStr) JsonBeanMapper.toBean(result, S_HealthDataListIsStr.class);
		// Returning here, before medicalInfo is replaced, keeps its previous value when the
		// wrapper cannot be mapped.
		if (healthList == null) {
			return;
		}
		
		// medicalInfo is replaced with a fresh object even when the unserialize step then finds no
		// entries.
		owner.medicalInfo =new S_HealthMedicalInfoContent(S_HealthMedical.class);
		
		owner.medicalInfo.UnSerialize(healthList.list);
		
		if (owner.medicalInfo != null) {
			if (owner.medicalInfo.medical != null && owner.medicalInfo.medical.length != 0) {
				if (owner.medicalInfo.medical instanceof S_HealthMedical[]) {
					S_HealthMedical[] list = (S_HealthMedical[]) owner.medicalInfo.medical;
					// Entries are appended without clearing, so repeated responses accumulate in
					// checkUpDetails.
					owner.checkUpDetails.addAll(Arrays.asList(list));
				}
			}
		}
	}
}
