/*
 * Stand-in for the Weibo SDK's share API factory (no registry serves the Weibo SDK). See WeiboShareApi.
 */
package weiboshare;

import android.content.Context;

public class WeiboShareFactory {

	public static WeiboShareApi createShareApi(Context context, String appKey) {
		return new WeiboShareApi(context, appKey);
	}
}
