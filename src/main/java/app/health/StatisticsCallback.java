/*
 * Receives the reply to the request sent by HealthManager.modifyStatistics; it only prints to
 * standard output, reading nothing from the reply, changing no state and dispatching no event.
 */
package app.health;

import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class StatisticsCallback implements LoaderCallback {

	final HealthManager manager;

	StatisticsCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		System.out.println("hello");
	}
}
