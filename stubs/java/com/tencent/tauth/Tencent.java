// 代替腾讯开放平台SDK的QQ登录入口（QQ登录服务）：默认无人登录，监听收到 onCancel；
// 测试调用 Tencent.setSignedInAccount(...) 后，login 以该账号登录，UserInfo 交出它的资料。
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tencent {
	private static String signedInToken;
	private static String signedInOpenId;
	private static JSONObject signedInUser;
	private QQToken qqToken;

	/**
	 * 测试用：让一个QQ账号登录，token 为 null 即无人登录
	 */
	public static void setSignedInAccount(String token, String openId, String nickname, String gender, String figureUrl) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("nickname", nickname);
		user.put("gender", gender);
		user.put("figureurl_qq_1", figureUrl);
		signedInToken = token;
		signedInOpenId = openId;
		signedInUser = new JSONObject(user);
	}

	/**
	 * 持有该令牌的用户资料，令牌不符时为 null
	 */
	public static JSONObject getUser(QQToken token) {
		return signedInToken != null && signedInToken.equals(token.getAccessToken()) ? signedInUser : null;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void logout(Context context) {
		qqToken = null;
	}

	/**
	 * Answers at once and ignores scope, unlike the SDK, whose login opens the QQ client or a web
	 * login page.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (signedInToken == null) {
			listener.onCancel();
			return;
		}
		qqToken = new QQToken(signedInOpenId, signedInToken);
		Map<String, String> response = new HashMap<String, String>();
		response.put("openid", signedInOpenId);
		response.put("access_token", signedInToken);
		listener.onComplete(new JSONObject(response));
	}

	public QQToken getQQToken() {
		return qqToken;
	}
}
