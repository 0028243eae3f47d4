/*
 * Handles the check-up order list response and stores its status on the owner. When the status is
 * 1, it replaces cityGroups with the parsed S_HealthOrder items. A missing, empty or wrongly typed
 * list sets loadError and steps scrollPosition back by one. onComplete then dispatches
 * HealthCheckUpUI through the owner.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthCheckUpCallback implements LoaderCallback {

	final HealthController owner;

	HealthCheckUpCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthCheckUpUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		
		// Any exception, including a missing status, is logged, and the owner's fields stay as
		// far as they got.
		try {
			// selectedPosition holds the response status. Any status other than 1 leaves
			// cityGroups and the error flags untouched.
			owner.selectedPosition =result.getInt("status");
			
			if (owner.selectedPosition==1) {
				System.out.println("hello");
				
				S_HealthDataOnlyList healthList =new S_HealthDataOnlyList(S_HealthOrder.class);
				// The parser reads the item array from the list key of the serialized response.
				healthList.setKey("list");
				
				healthList.UnSerialize(result.toString());
				
				if (owner.cityGroups != null) {
					// Cleared before the result is checked, so a failed parse still leaves
					// cityGroups empty.
					owner.cityGroups.clear();
				}
				
				if (healthList != null) {
					if (healthList.list != null && healthList.list.length != 0) {
						if (healthList.list instanceof S_HealthOrder[]) {
							
							S_HealthOrder[] list = (S_HealthOrder[]) healthList.list;
							
							owner.cityGroups.addAll(Arrays.asList(list));
						}else {
							owner.loadError = true;
							// Every failure branch makes the same change: loadError becomes true
							// and scrollPosition drops by one, e.g. 3 becomes 2.
							owner.scrollPosition--;
						}
					}else{
						owner.loadError = true;
						owner.scrollPosition--;
					}
				}else{
					owner.loadError = true;
					owner.scrollPosition--;
				}
			}
		} catch (Exception e) {
			Log.d("this", e.toString());
		}
	}
}
