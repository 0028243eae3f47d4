/*
 * Blanks the WebView on a load error and then mutes later page start and finish callbacks; link
 * navigation is claimed as handled without loading anything.
 */
package com.eldevan.picc.utility;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ErrorAwareWebViewClient extends WebViewClient {

	/**
	 * Set only by onReceivedError; nothing in this class clears it.
	 */
	boolean hasError = false;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!hasError)
			super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!hasError)
			super.onPageFinished(view, url);

	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		hasError = true;

	}

}
