/*
 * Receives the getCollect reply sent by HealthManager.iscollected and keeps it as collectedResult
 * for getCollectedResult. It then dispatches iscollectedUI with NO_SHOW, the same loading state
 * the request was sent with.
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

class IsCollectedCallback implements LoaderCallback {

	final HealthManager manager;

	IsCollectedCallback(final HealthManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete() {
		final RequestEvent event = new RequestEvent(EventCode.iscollectedUI, URLLoadingState.NO_SHOW);
		manager.DispatchEvent(event);
	}

	@Override
	public void onError(final ErrorCode errorCode) {
	}

	@Override
	public void onResponse(final JSONObject object, final JSONArray arr) {
		// The whole reply is mapped without checking success, so a failed check replaces the
		// earlier result as well.
		manager.collectedResult = (S_OuterUser)JsonBeanMapper.toBean(object, S_OuterUser.class);
	}

}
