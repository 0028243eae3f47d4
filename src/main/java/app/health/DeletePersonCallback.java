package app.health;

import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeletePersonCallback implements LoaderCallback {

	final HealthManager manager;

	DeletePersonCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		// Reloads only when the server confirmed the delete and reloadPending was set beforehand.
		// reloadPending is cleared first so that one response triggers one reload; deleted keeps
		// the server's answer for maindeletepersonUI.
		if (manager.deleted && manager.reloadPending) {
			manager.reloadPending = false;
			manager.loadInsuredPersons();
		}
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		System.out.print("URL_PRODUCT_DELETEINSUREDPERSON");
		try {
			final JSONObject obj = object.getJSONObject("attributes");
			manager.deleted = obj.getBoolean("result");
			if (manager.deleted) {
				// Removes whoever is selected at the moment the response arrives.
				manager.removeInsuredPerson(manager.selectedPerson);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

}
