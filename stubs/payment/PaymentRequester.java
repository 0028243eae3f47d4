/*
 * Stand-in for the app's payment library, which wraps a billing service (Alipay) that is not rebuilt
 * here. A payment answers Cancel: nobody pays. Only a test's own call to setPaysForTest(true) makes
 * payments go through; then the server is told of the payment as the real library would after the
 * billing service's success: a form POST of sid (the user id handed in), trade_no (the order number)
 * and pay_type to the URL handed in. The server's acceptance (HTTP 200 with "success": true or
 * "status": 1) answers Success, a refusal Faild, no answer NetworkError.
 */
package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PaymentRequester {

	private static volatile boolean sPays;

	/** Tests only: whether payments go through (default false, every payment is cancelled). */
	public static void setPaysForTest(boolean pays) {
		sPays = pays;
	}

	/** Pays order orderNo for the user sid; the outcome goes to callback on the main thread. */
	public static void requestPayment(Activity activity, final int payType, final String sid, final String orderNo,
			final String url, final PayResultCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!sPays) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.Cancel(new PayResult());
				}
			});
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Boolean answer; // null when the server could not be reached
				try {
					answer = accepts(notifyServer(url, "sid=" + encode(sid) + "&trade_no=" + encode(orderNo) + "&pay_type=" + payType));
				} catch (java.io.IOException e) {
					answer = null;
				}
				final Boolean accepted = answer;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (accepted == null) {
							callback.NetworkError(new PayResult());
						} else if (accepted) {
							callback.Success(new PayResult());
						} else {
							callback.Faild(new PayResult());
						}
					}
				});
			}
		}).start();
	}

	/** The server takes the payment: {"success": true} or {"status": 1}. */
	private static boolean accepts(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			return json.optBoolean("success") || json.optInt("status") == 1;
		} catch (Exception e) {
			return false;
		}
	}

	private static String encode(String value) throws java.io.UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/** POSTs the form; the reply on HTTP 200, else "" (a refusal). */
	private static String notifyServer(String url, String form) throws java.io.IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
