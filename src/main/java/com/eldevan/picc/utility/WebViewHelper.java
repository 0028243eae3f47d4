package com.eldevan.picc.utility;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * Sets up the app's web views: JavaScript and DOM storage on, a cache folder under the app's files.
 */
public class WebViewHelper
{
	private static WebViewHelper instance;

	/** the application context, set by BaseControl */
	public Context context;

	private WebViewHelper()
	{
	}

	public static WebViewHelper getInstance()
	{
		if (instance == null)
			instance = new WebViewHelper();
		return instance;
	}

	public void setupWebView(WebView webView, Activity activity, String cacheDir)
	{
		File cache = new File(activity.getFilesDir().getAbsolutePath() + cacheDir);
		cache.mkdirs();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/** true while the cache folder at absPath exists */
	public boolean isCacheValid(Context context, String absPath)
	{
		return new File(absPath).isDirectory();
	}

	public void loadWebPage(String url, WebView webView)
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ErrorAwareWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(url);
	}
}
