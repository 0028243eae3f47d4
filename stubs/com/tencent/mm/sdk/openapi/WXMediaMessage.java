/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the shared content.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** The kind of content: WXTextObject or WXWebpageObject. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
