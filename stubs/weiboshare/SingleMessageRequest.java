/*
 * Stand-in for the Weibo SDK's request to share one message.
 */
package weiboshare;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SingleMessageRequest {

	public String transaction;
	public WeiboMessage message;
}
