/*
 * Logging is on only in a debuggable build. init() reads FLAG_DEBUGGABLE once, and log() writes to
 * Log.d only while enabled is true. Calls made before init() print nothing.
 */
package com.eldevan.picc.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug logging, on only in a debuggable build.
 */
public class DebugLog
{
	public static boolean isDebug = false;
	public static boolean enabled = false;

	public static void init(Context context)
	{
		isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		enabled = isDebug;
	}

	public static void log(String tag, String msg)
	{
		// String.valueOf turns a null message into the text "null" before it reaches Log.d.
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}
}
