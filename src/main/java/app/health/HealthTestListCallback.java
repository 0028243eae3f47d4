/*
 * Parses the test list response into S_HealthTest items and replaces owner.tests with them. On
 * completion it calls the owner's LiangxingSecondarySection with the same event.
 */
package app.health;

import com.eldevan.picc.VO.S_HealthTest;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HealthTestListCallback implements LoaderCallback {

	final HealthController owner;
	final RequestEvent event;

	HealthTestListCallback(HealthController healthController, RequestEvent event) {
		owner = healthController;
		this.event = event;
	}

	@Override
	public void onComplete() {
		owner.LiangxingSecondarySection(event);
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {

		try {

			if (result.getBoolean("success")) {
				JSONObject attributes = result.getJSONObject("attributes");
				// A missing attributes or list key throws JSONException, which is printed and
				// leaves tests unchanged.
				JSONArray list = attributes.getJSONArray("list");

				S_HealthTest[] arr = (S_HealthTest[]) JsonBeanMapper.toArray(list, S_HealthTest.class);
				if (arr != null) {
					// Cleared only after a non-null array is parsed, so the old tests survive a
					// mapping that returns null.
					owner.tests.clear();
					owner.tests.addAll(Arrays.asList(arr));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
