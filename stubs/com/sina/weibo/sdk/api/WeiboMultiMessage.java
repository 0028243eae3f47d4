/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage: a multi-part shared message (here the web page part).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public WebpageObject mediaObject;
}
