/*
 * Stand-in for the Weibo SDK's authorization listener.
 */
package weiboauth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** The bundle holds the token under "access_token". */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
