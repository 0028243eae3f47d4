/*
 * Parses the play list response into S_Healthplay items and replaces owner.plays with them. On
 * completion it moves on to the owner's home-images request, passing along the event it was given.
 */
package app.health;

import com.eldevan.picc.VO.S_Healthplay;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HealthPlayListCallback implements LoaderCallback {

	final HealthController owner;
	final RequestEvent event;

	HealthPlayListCallback(HealthController healthController, RequestEvent event) {
		owner = healthController;
		this.event = event;
	}

	@Override
	public void onComplete() {
		owner.healthHomeImgs(event);
	}

	@Override
	public void onError(ErrorCode error) {

	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		try {
			if (result.getBoolean("success")) {
				JSONObject att = result.getJSONObject("attributes");

				if (att.getBoolean("result")) {
					// isNull is true for both an absent key and an explicit null, so either case
					// leaves plays unchanged.
					if (!att.isNull("list")) {
						JSONArray list = att.getJSONArray("list");
						S_Healthplay[] adList = (S_Healthplay[]) JsonBeanMapper.toArray(list, S_Healthplay.class);
						if (adList != null) {
							// Cleared only once a non-null array is in hand, so a parse failure
							// keeps the old list.
							owner.plays.clear();
							owner.plays.addAll(Arrays.asList(adList));
						}
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, and it is only printed.
			e.printStackTrace();
		}
	}
}
