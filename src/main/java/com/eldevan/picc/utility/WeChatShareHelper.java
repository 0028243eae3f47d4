/*
 * Builds and sends WeChat share requests for plain text, or for a web page with a thumbnail image.
 * shareWebpage gets a thumbnail bitmap from a URL through ImageLoader, or from a bundled drawable,
 * and converts it to PNG bytes with bitmapToPngBytes. Each request is tagged with an ID from
 * createTransactionId before it is passed to the supplied IWXAPI. downloadBitmap is a separate
 * HTTP fetch that the share methods here do not call.
 */
package com.eldevan.picc.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldevan.picc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShareHelper
{
  /**
   * Returns null instead of throwing for a malformed URL, an I/O failure or running out of memory
   * while decoding, and also when the data cannot be decoded as an image. The finally block closes
   * the stream and disconnects in every case.
   */
  public static Bitmap downloadBitmap(String path)
  {
    Bitmap localObject = null;
    HttpURLConnection localHttpURLConnection = null;
    InputStream localInputStream = null;
    try
    {
      URL localURL = new URL(path);
      localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setDoInput(true);
      localHttpURLConnection.connect();
      localInputStream = localHttpURLConnection.getInputStream();
      localObject = BitmapFactory.decodeStream(localInputStream);
      localInputStream.close();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (localInputStream != null) {
        try {
          localInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
    return localObject;
  }

  /**
   * Encodes the bitmap as PNG. If needRecycle is true, the bitmap is recycled right after
   * encoding, so the caller must not use it again.
   */
  public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (needRecycle) {
      bitmap.recycle();
    }
    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Joins the prefix and the current epoch milliseconds; for example, "text" at 12345 ms gives
   * "text12345". A null prefix yields just the digits.
   */
  private String createTransactionId(String action) {
    if (action == null) {
      return String.valueOf(System.currentTimeMillis());
    }
    return action + System.currentTimeMillis();
  }

  /**
   * Sends content as both the text object and the message description.
   */
  public void shareTextWithScene(IWXAPI api, String content, int scene)
  {
    WXTextObject textObject = new WXTextObject();
    textObject.text = content;
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObject;

    msg.description = content;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = createTransactionId("text");
    req.message = msg;

    // Only scenes 0 and 1 are copied; any other value leaves the request's default scene in place.
    if (scene == 0)
      req.scene = 0;
    if (scene == 1)
    {
      req.scene = 1;
    }
    api.sendReq(req);
  }

  public void shareWebpage(IWXAPI api, String webpageUrl, String imgUrl, int scene, Context context, String title, String description)
  {
    WXWebpageObject pageObject = new WXWebpageObject();

    pageObject.webpageUrl = webpageUrl;
    WXMediaMessage msg = new WXMediaMessage(pageObject);

    msg.title = title;
    msg.description = description;
    Bitmap bitmap = null;
    // The bundled drawable is used when no URL is given or when ImageLoader returns no bitmap. In
    // every branch the bitmap is recycled once it has been converted.
    if ((imgUrl == null) || (imgUrl.equals(""))) {
      bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sinashare);
      msg.thumbData = bitmapToPngBytes(bitmap, true);
    }
    else
    {
      bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
      if (bitmap != null) {
        msg.thumbData = bitmapToPngBytes(bitmap, true);
      }
      else {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sinashare);
        msg.thumbData = bitmapToPngBytes(bitmap, true);
      }

    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = createTransactionId("webpage");
    req.message = msg;

    if (scene == 0)
      req.scene = 0;
    if (scene == 1)
    {
      req.scene = 1;
    }
    api.sendReq(req);
  }
}
