/*
 * Stand-in for the Weibo SDK's WeiboMessage: a one-part shared message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public WebpageObject mediaObject;
}
