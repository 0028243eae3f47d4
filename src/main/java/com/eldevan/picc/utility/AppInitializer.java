package com.eldevan.picc.utility;

/**
 * Start-up step run by every screen. The shared state itself is built by ContextUtil, so nothing is
 * left to do here.
 */
public class AppInitializer
{
	public static void init()
	{
	}
}
