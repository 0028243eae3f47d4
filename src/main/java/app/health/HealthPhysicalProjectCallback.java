/*
 * Parses the physical-project response and appends the S_HealthPhysicalProjectData items to the
 * owner's physicalProjects. When loading completes it dispatches HealthPhysicalProjectUI through
 * the owner.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthPhysicalProjectData;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthPhysicalProjectCallback implements LoaderCallback {

	final HealthController owner;

	HealthPhysicalProjectCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthPhysicalProjectUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		
		// Unlike the city and person parsers, no key is set here before unserializing.
		S_HealthDataOnlyList healthList =new S_HealthDataOnlyList(S_HealthPhysicalProjectData.class);
		
		healthList.UnSerialize(result.toString());
		
		if (healthList != null) {
			// Nothing is added when the list is missing, empty, or holds another element type.
			if (healthList.list != null && healthList.list.length != 0) {
				if (healthList.list instanceof S_HealthPhysicalProjectData[]) {
					
					S_HealthPhysicalProjectData[] list = (S_HealthPhysicalProjectData[]) healthList.list;
					
					// The list is appended to without clearing, so physicalProjects grows with
					// each response.
					owner.physicalProjects.addAll(Arrays.asList(list));
				}
			}
		}
	}
}
