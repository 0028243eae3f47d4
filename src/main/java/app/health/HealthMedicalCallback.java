/*
 * Parses a page of medical entries, appends them to the owner's checkUpDetails, and then
 * dispatches HalthPackageMedicalUI. A missing wrapper, status 0, no list or an empty list all lead
 * to the same result: currentPage steps back by one and loading becomes true.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthDataListIsStr;
import com.eldevan.picc.VO.S_HealthMedical;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthMedicalCallback implements LoaderCallback {

	final HealthController owner;

	HealthMedicalCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HalthPackageMedicalUI);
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
		
		// Status 0 counts as a failure, just like a wrapper that could not be mapped.
		if (healthList != null && healthList.status!=0) {
			if (healthList != null) {
				if (healthList.list!=null) {
					// The list string is parsed a second time, now into an S_HealthMedical array.
					S_HealthMedical[] list = (S_HealthMedical[]) JsonBeanMapper.parseArray(healthList.list, S_HealthMedical.class);
					
					if (list.length!=0) {
						
						owner.checkUpDetails.addAll(Arrays.asList(list));
					}else{
						
						// Every failure branch makes the same change, e.g. currentPage 4 becomes 3
						// and loading is set to true.
						owner.currentPage--;
						owner.loading = true;
					}
				}else{
					
					owner.currentPage--;
					owner.loading = true;
				}
			}else{
				owner.currentPage--;
				owner.loading = true;
			}
		}else {
			owner.currentPage--;
			owner.loading = true;
		}
	}
}
