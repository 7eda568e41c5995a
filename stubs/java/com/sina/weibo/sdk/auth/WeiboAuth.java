// 代替新浪微博SDK的网页授权（微博登录服务）：默认无人登录，监听收到 onCancel；
// 测试调用 WeiboAuth.setSignedInAccount(...) 后，授权交出该账号的令牌 Bundle，
// 它的 2/users/show.json 由 HTTPS 替身（stubs/server）按令牌与 uid 作答。
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeiboAuth {
	private static final long EXPIRES_IN = 86400;// 令牌有效秒数
	private static String signedInToken;
	private static String signedInUid;
	private static JSONObject signedInUser;

	/**
	 * 测试用：让一个微博账号登录，token 为 null 即无人登录
	 */
	public static void setSignedInAccount(String token, String uid, String screenName, String name, String gender,
			String profileImageUrl) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("id", uid);
		user.put("screen_name", screenName);
		user.put("name", name);
		user.put("gender", gender);
		user.put("profile_image_url", profileImageUrl);
		signedInToken = token;
		signedInUid = uid;
		signedInUser = new JSONObject(user);
	}

	/**
	 * 令牌与 uid 都相符时的用户资料，否则为 null（HTTPS 替身用）
	 */
	public static JSONObject getUser(String token, String uid) {
		return signedInToken != null && signedInToken.equals(token) && signedInUid.equals(uid) ? signedInUser : null;
	}

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/**
	 * Calls the listener at once without showing any login page, unlike the SDK, which opens a web
	 * authorization dialog.
	 */
	public void anthorize(WeiboAuthListener listener) {
		if (signedInToken == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", signedInToken);
		values.putString("uid", signedInUid);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		listener.onComplete(values);
	}
}
