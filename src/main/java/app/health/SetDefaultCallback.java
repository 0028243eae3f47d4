/*
 * Handles the setDefaultInsuredPerson reply sent by HealthManager.mainisdefault. It stores
 * attributes.result in defaultSuccess and dispatches mainisdefaultUI with NO_SHOW only when that
 * flag is true.
 */
package app.health;

import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetDefaultCallback implements LoaderCallback {

	final HealthManager manager;

	SetDefaultCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		if (manager.defaultSuccess) {
			final RequestEvent event = new RequestEvent(EventCode.mainisdefaultUI, URLLoadingState.NO_SHOW);
			manager.DispatchEvent(event);
		}
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		System.out.print("URL_PRODUCT_SETDEFAULT");
		try {
			final JSONObject obj = object.getJSONObject("attributes");
			// If attributes or result is missing, the JSONException is caught and defaultSuccess
			// keeps its last value, which starts as true.
			manager.defaultSuccess = obj.getBoolean("result");

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
