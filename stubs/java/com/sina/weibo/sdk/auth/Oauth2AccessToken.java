// 代替新浪微博SDK的访问令牌：从授权结果 Bundle 读出。
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;
	private String uid;
	private long expiresTime;

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.token = bundle.getString("access_token");
		accessToken.uid = bundle.getString("uid");
		accessToken.expiresTime = System.currentTimeMillis()
				+ Long.parseLong(bundle.getString("expires_in", "0")) * 1000;
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
