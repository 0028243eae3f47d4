/*
 * Stand-in for the WeChat SDK's IWXAPI (the old com.tencent.mm.sdk layout is not served). See
 * WXAPIFactory: WeChat is never installed here, so nothing is sent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
