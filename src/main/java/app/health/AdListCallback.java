/*
 * Reads the advertisement-list response and replaces the owner's advertisements with the parsed
 * adList items. On completion it moves on to the owner's test-list request, passing along the same
 * event.
 */
package app.health;

import com.eldevan.picc.VO.S_producrmain;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

class AdListCallback implements LoaderCallback {

	final HealthController owner;
	final RequestEvent event;

	AdListCallback(HealthController healthController, RequestEvent event) {
		owner = healthController;
		this.event = event;
	}

	@Override
	public void onComplete() {
		// The RequestEvent given to the constructor is passed on unchanged to the next request.
		owner.getTestList(event);
	}

	@Override
	public void onError(ErrorCode error) {
	}

	@Override
	public void onResponse(JSONObject result, JSONArray rps) {
		try {
			// Any exception here, including a missing success flag, is swallowed. If it happens
			// before the clear, advertisements keeps its old contents.
			if (result.getBoolean("success")) {
				JSONObject attributes = result.getJSONObject("attributes");
				JSONArray list = attributes.getJSONArray("adList");

				S_producrmain[] list2 = (S_producrmain[]) JsonBeanMapper.toArray(list, S_producrmain.class);
				// The list is emptied before adding, so each response replaces the previous one. A
				// null parse result leaves the list empty.
				if (owner.advertisements != null) {
					owner.advertisements.clear();
				}
				if (list2 != null) {
					owner.advertisements.addAll(Arrays.asList(list2));
				}
			}
		} catch (Exception e) {

		}
	}
}
