package com.eldevan.picc.utility;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 * getInstance() installs it once.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler instance;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler()
	{
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance()
	{
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
