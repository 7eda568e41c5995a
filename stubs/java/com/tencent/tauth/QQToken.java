// 代替腾讯开放平台SDK的登录令牌：openid 与 access token。
package com.tencent.tauth;

public class QQToken {
	private String openId;
	private String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
