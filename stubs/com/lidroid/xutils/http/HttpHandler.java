/*
 * Stand-in for xUtils' HttpHandler: one running download, which cancel() stops. It GETs the URL into
 * the file, resuming a partial file with a Range request when asked. A server answering 416 (nothing
 * left to send) is reported as the failure "maybe the file has downloaded completely". Progress is
 * reported about every 200 ms and at the end; after cancel() no callback is called.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

	private final String url;
	private final File file;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callback;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	/** T is File: the result is the downloaded file. */
	public HttpHandler(String url, File file, boolean autoResume, boolean autoRename, RequestCallBack<T> callback) {
		this.url = url;
		this.file = file;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callback = callback;
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	/**
	 * Unlike xUtils, no onStart callback is posted before the request, because this
	 * RequestCallBack has no onStart.
	 */
	@Override
	public void run() {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			long existing = autoResume && file.isFile() ? file.length() : 0;
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			if (existing > 0) {
				c.setRequestProperty("Range", "bytes=" + existing + "-");
			}
			int code = c.getResponseCode();
			if (code == 416) {
				fail(new HttpException(code + " " + c.getResponseMessage()), "maybe the file has downloaded completely");
				return;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				String message = code + " " + c.getResponseMessage();
				fail(new HttpException(message), message);
				return;
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? existing : 0;
			long length = c.getContentLength();
			long total = length < 0 ? -1 : done + length;
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				long reported = System.currentTimeMillis();
				for (int n; (n = in.read(buffer)) != -1;) {
					if (cancelled) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					if (total > 0 && System.currentTimeMillis() - reported >= 200) {
						reported = System.currentTimeMillis();
						progress(total, done);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			progress(done, done);
			File result = file;
			String name = autoRename ? fileName(c.getHeaderField("Content-Disposition")) : null;
			if (name != null && file.renameTo(new File(file.getParentFile(), name))) {
				result = new File(file.getParentFile(), name);
			}
			succeed(new ResponseInfo<T>((T) result));
		} catch (IOException e) {
			fail(new HttpException(e), String.valueOf(e));
		} finally {
			connection = null;
		}
	}

	/** The filename="..." of a Content-Disposition header, or null. */
	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int at = disposition.indexOf("filename=");
		if (at < 0) {
			return null;
		}
		String name = disposition.substring(at + 9).replace("\"", "").trim();
		int end = name.indexOf(';');
		name = new File(end < 0 ? name : name.substring(0, end).trim()).getName();
		return name.length() == 0 ? null : name;
	}

	private void progress(final long total, final long current) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onLoading(total, current, false);
				}
			}
		});
	}

	private void succeed(final ResponseInfo<T> info) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onSuccess(info);
				}
			}
		});
	}

	private void fail(final HttpException error, final String message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onFailure(error, message);
				}
			}
		});
	}
}
