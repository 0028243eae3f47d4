/*
 * Stand-in for the WeChat SDK's WXTextObject: text content.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
