/*
 * Handles the health home response for HealthController: it parses the JSON into S_HealthData,
 * replaces the controller's packages and ads with the returned package and ad arrays, and sets
 * loadError when either is missing; onComplete then dispatches HealthMainUIUI.
 */
package app.health;

import android.util.Log;

import com.eldevan.picc.VO.S_HealthData;
import com.eldevan.picc.VO.S_HealthOrder;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HealthMainCallback implements LoaderCallback {
	final HealthController owner;

	HealthMainCallback(HealthController owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(JSONObject jsonObject, JSONArray jsonArray) {
		S_HealthData data = new S_HealthData(S_HealthOrder.class,
				S_HealthOrder.class);
		data.UnSerialize(jsonObject.toString());

		// Both lists are cleared first, so a response missing one array leaves that list empty and
		// HealthMainGo will fetch again next time.
		owner.packages.clear();
		owner.ads.clear();

		if (data != null) {
			// Each array is checked on its own, so packages can still load when ads are missing.
			if (data.list == null || data.list.length == 0) {
				owner.loadError = true;
			} else {
				if (data.list instanceof S_HealthOrder[]) {
					List newList = Arrays.asList((S_HealthOrder[]) data.list);
					owner.packages.addAll(newList);
				}
			}
			if (data.ad == null || data.ad.length == 0) {
				owner.loadError = true;
			} else {
				if (data.ad instanceof S_HealthOrder[]) {
					List newList = Arrays.asList((S_HealthOrder[]) data.ad);
					owner.ads.addAll(newList);
				}
			}
		} else {
			owner.loadError = true;
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {
		Log.d("this", errorCode.toString());
	}

	@Override
	public void onComplete() {
		RequestEvent event = new RequestEvent(EventCode.HealthMainUIUI);
		owner.DispatchEvent(event);
	}
}
