package com.eldevan.picc.utility;

import android.content.Context;

import com.eldevan.picc.manager.AppManager;

import java.io.File;

/**
 * Drops the cached health-record preferences ("Information_*") from memory and from the app's own
 * data folder, so values removed from disk are not served from memory.
 */
public class PreferenceCache
{
	private static final String PREFIX = "Information_";

	public static void clear()
	{
		Context context = AppManager.context;
		if (context == null)
			return;
		File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
		if (files == null)
			return;
		for (File file : files)
		{
			String name = file.getName();
			if (name.startsWith(PREFIX) && name.endsWith(".xml"))
			{
				context.getSharedPreferences(name.substring(0, name.length() - 4), 0).edit().clear().commit();
				file.delete();
			}
		}
	}
}
