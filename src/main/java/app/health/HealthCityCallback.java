/*
 * Parses the city list response and appends the S_HealthCity items to the owner's cities. When
 * loading completes it dispatches HealthCityUI.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthCity;
import com.eldevan.picc.VO.S_HealthDataOnlyList;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthCityCallback implements LoaderCallback {

	final HealthController owner;

	HealthCityCallback(HealthController healthController) {
		owner = healthController;
	}

	@Override
	public void onComplete() {
		BaseEvent event = new BaseEvent(EventCode.HealthCityUI);
		owner.DispatchEvent(event);
	}
	@Override
	public void onError(ErrorCode error) {
		Log.d("this",error.toString());
	}
	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		System.out.println("hello");
		
		S_HealthDataOnlyList healthList =new S_HealthDataOnlyList(S_HealthCity.class);
		// The item array is read from the list key of the serialized response.
		healthList.setKey("list");
		
		healthList.UnSerialize(result.toString());
		
		if (healthList != null) {
			// A missing or empty list, or an array of another element type, adds nothing.
			if (healthList.list != null && healthList.list.length != 0) {
				if (healthList.list instanceof S_HealthCity[]) {
					S_HealthCity[] list = (S_HealthCity[]) healthList.list;
					
					// The list is appended to without clearing, so cities grows with each
					// response.
					owner.cities.addAll(Arrays.asList(list));
				}
			}
		}
	}
}
