/*
 * Stand-in for the Weibo SDK's share API. There is no Weibo client on this machine and no sign-in
 * service: registering and sending requests answer false and send nothing. A result from the Weibo
 * client comes back to the sharing activity as a new intent; handleResponse reads it from the extras
 * EXTRA_ERR_CODE (int: 0 done, 1 cancelled, 2 failed) and EXTRA_ERR_MSG and hands it to the listener
 * (tests deliver one that way).
 */
package weiboshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import weiboauth.WeiboAuthInfo;
import weiboauth.WeiboAuthListener;

public class WeiboShareApi {

	public static final String EXTRA_ERR_CODE = "weiboshare.errCode";
	public static final String EXTRA_ERR_MSG = "weiboshare.errMsg";

	WeiboShareApi(Context context, String appKey) {
	}

	/** False: no Weibo client to register with. */
	public boolean registerApp() {
		return false;
	}

	/** Hands a share result carried by the intent to the listener; false if it carries none. */
	public boolean handleResponse(Intent intent, ShareCallbacks.ResponseListener listener) {
		if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		ShareResponse response = new ShareResponse();
		response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
		response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
		listener.onResponse(response);
		return true;
	}

	/** False: there is no Weibo client to send to. */
	public boolean sendRequest(Activity activity, SingleMessageRequest request) {
		return false;
	}

	/** False: there is no Weibo client, nor a sign-in service, so the listener is not called. */
	public boolean sendAuthorizedRequest(Activity activity, MultiMessageRequest request, WeiboAuthInfo authInfo,
			String token, WeiboAuthListener listener) {
		return false;
	}
}
