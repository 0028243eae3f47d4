/*
 * Handles the reply to the doCollect request sent by HealthManager.maincollect. It stores the
 * parsed reply in collectResult and asks for a statistics update when the server reports success.
 * It then dispatches maincollectUI with full loading.
 */
package app.health;

import com.eldevan.picc.VO.S_OuterUser;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.RequestEvent;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import org.json.JSONArray;
import org.json.JSONObject;

class CollectCallback implements LoaderCallback {

	final HealthManager manager;

	CollectCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		final RequestEvent event = new RequestEvent(EventCode.maincollectUI, URLLoadingState.FULL_LOADING);
		manager.DispatchEvent(event);
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		manager.collectResult = (S_OuterUser) JsonBeanMapper.toBean(object, S_OuterUser.class);
		// A failed collect leaves firstQuantity and secondQuantity untouched and sends no
		// statistics request.
		if (manager.collectResult.success) {
			manager.modifyStatistics();

		}
	}

}
