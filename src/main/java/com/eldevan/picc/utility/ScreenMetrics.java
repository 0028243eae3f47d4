/*
 * Static cache of screen width, height and status bar height in pixels. initMetrics must run once
 * with an Activity before the getters are used; until then they return 0.
 */
package com.eldevan.picc.utility;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {

	private static int screenWidth;
	private static int screenHeight;
	private static int statusBarHeight;

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static void initMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		statusBarHeight = readStatusBarHeight(activity);
	}

	private static int readStatusBarHeight(Activity activity) {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id by reflection; any
			// failure is printed and the height comes back as 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
