/*
 * Stand-in for the Weibo SDK's access token.
 */
package weiboauth;

import android.os.Bundle;

public class WeiboAccessToken {

	private final String token;

	private WeiboAccessToken(String token) {
		this.token = token;
	}

	/** Reads the token from "access_token" ("" if absent). */
	public static WeiboAccessToken parseBundle(Bundle bundle) {
		String token = bundle == null ? null : bundle.getString("access_token");
		return new WeiboAccessToken(token == null ? "" : token);
	}

	public String getToken() {
		return token;
	}
}
