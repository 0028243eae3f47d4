/*
 * Sends a single text share request through a supplied WeChat API, with scene 0 and a time-based
 * transaction ID.
 */
package com.eldevan.picc.utility;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class WeChatTextShare
{
  private String createTransactionId(String paramString)
  {
    if (paramString == null) {
      return String.valueOf(System.currentTimeMillis());
    }
    return paramString + System.currentTimeMillis();
  }

  public void shareText(IWXAPI paramIWXAPI, String paramString)
  {
    WXTextObject localWXTextObject = new WXTextObject();
    // The text object always carries this fixed literal; the caller's string only becomes the
    // message description.
    localWXTextObject.text = "微信分享测试微信分享测试";
    WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    localWXMediaMessage.mediaObject = localWXTextObject;
    localWXMediaMessage.description = paramString;
    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    localReq.transaction = createTransactionId("text");
    localReq.message = localWXMediaMessage;
    localReq.scene = 0;
    paramIWXAPI.sendReq(localReq);
  }
}
