/*
 * Stand-in for the Weibo SDK's authorization settings (no registry serves the Weibo SDK); there is no
 * sign-in service to hand them to.
 */
package weiboauth;

import android.content.Context;

public class WeiboAuthInfo {

	public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
