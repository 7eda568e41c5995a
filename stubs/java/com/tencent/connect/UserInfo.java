// 代替腾讯开放平台SDK的用户资料接口：把登录账号的资料 JSON 交给监听。
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/**
	 * Answers synchronously from Tencent's signed-in account, unlike the SDK, which fetches the
	 * profile over the network.
	 */
	public void getUserInfo(IUiListener listener) {
		JSONObject user = Tencent.getUser(token);
		if (user == null) {
			listener.onError(new UiError());
		} else {
			listener.onComplete(user);
		}
	}
}
