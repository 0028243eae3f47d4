/*
 * Stand-in for the Weibo SDK's request to share a multi-part message.
 */
package weiboshare;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class MultiMessageRequest {

	public String transaction;
	public WeiboMultiMessage message;
}
