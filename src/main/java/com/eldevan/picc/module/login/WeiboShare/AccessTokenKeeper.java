package com.eldevan.picc.module.login.WeiboShare;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import weiboauth.WeiboAccessToken;

/**
 * Keeps the Weibo access token that authorization returned, so later shares send it again.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, WeiboAccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * Null when no token was kept yet.
	 */
	public static WeiboAccessToken readAccessToken(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(KEY_ACCESS_TOKEN, "");
		if (token.length() == 0) {
			return null;
		}
		// The token is rebuilt the way authorization hands it over: as a bundle.
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ACCESS_TOKEN, token);
		return WeiboAccessToken.parseBundle(bundle);
	}
}
