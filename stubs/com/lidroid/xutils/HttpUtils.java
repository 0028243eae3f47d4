/*
 * Stand-in for xUtils' HttpUtils (no registry serves xUtils 2): only the file download the app uses.
 * See HttpHandler for what a download does.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

	/**
	 * Downloads url into the file target in the background. autoResume continues a partial file,
	 * autoRename takes the name the server gives. The callback is called on the main thread.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, autoRename, callback);
		new Thread(handler).start();
		return handler;
	}
}
