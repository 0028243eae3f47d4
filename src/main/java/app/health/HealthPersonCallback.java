/*
 * Parses the person list response and appends the S_HealthPerson items to the owner's persons.
 * When loading completes it dispatches HealthPersonUI through the owner.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthPerson;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthPersonCallback implements LoaderCallback {

	final HealthController owner;

	HealthPersonCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthPersonUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		
		S_HealthDataOnlyList healthList =new S_HealthDataOnlyList(S_HealthPerson.class);
		// The item array is taken from the list key of the serialized response.
		healthList.setKey("list");
		
		healthList.UnSerialize(result.toString());
		
		if (healthList != null) {
			// Nothing is added when the list is missing, empty, or holds another element type.
			if (healthList.list != null && healthList.list.length != 0) {
				if (healthList.list instanceof S_HealthPerson[]) {
					S_HealthPerson[] list = (S_HealthPerson[]) healthList.list;
					
					// The list is appended to without clearing, so persons grows with each
					// response.
					owner.persons.addAll(Arrays.asList(list));
				}
			}
		}
	}
}
