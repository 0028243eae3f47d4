/*
 * Makes WebView JavaScript alerts return at once by confirming them and reporting them as handled,
 * so no dialog appears.
 */
package com.eldevan.picc.utility;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MyWebChromeClient extends WebChromeClient
{
  @Override
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    paramJsResult.confirm();
    return true;
  }
}
