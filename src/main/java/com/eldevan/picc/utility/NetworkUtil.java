package com.eldevan.picc.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: read at start (init*), checked again as screens start.
 */
public class NetworkUtil
{
	/** connected when last read */
	public static boolean connected;
	/** type name of the active network ("WIFI", "MOBILE"), or "" */
	public static String type = "";
	public static NetworkInfo info;

	private static NetworkInfo activeInfo(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static void initState(Context context)
	{
		connected = isConnected(context);
	}

	public static void initType(Context context)
	{
		NetworkInfo ni = activeInfo(context);
		type = ni == null ? "" : ni.getTypeName();
	}

	public static void initInfo(Context context)
	{
		info = activeInfo(context);
	}

	public static boolean isConnected(Context context)
	{
		NetworkInfo ni = activeInfo(context);
		return ni != null && ni.isConnected();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo ni = activeInfo(context);
		return ni != null && ni.isAvailable();
	}

	/** re-reads the state and tells the user when there is no network */
	public static void checkNetwork(Context context)
	{
		connected = isConnected(context);
		if (!connected)
			ToastUtil.showToastText("网络异常，请查看网络设置");
	}
}
