package com.eldevan.picc.utility;

/**
 * Once-per-process start-up step run by every screen. The shared state itself is built by
 * ContextUtil; this only records that start-up has run.
 */
public class AppInitializer
{
	private static boolean initialized;

	public static void init()
	{
		if (!initialized)
			initialized = true;
	}
}
