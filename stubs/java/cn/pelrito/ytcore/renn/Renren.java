// 代替人人网SDK的登录入口（人人网服务）：默认无人登录，监听收到 onCancelLogin；
// 测试调用 Renren.setSignedInAccount(...) 后，authorize 以该账号登录并回调 onComplete。
// 该账号的 v2/user/get 由 HTTPS 替身（stubs/server）按令牌作答。
package cn.pelrito.ytcore.renn;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Renren {
	private static String signedInToken;
	private static JSONObject signedInUser;
	private String accessToken;

	/**
	 * 测试用：让一个账号登录，token 为 null 即无人登录
	 */
	public static void setSignedInAccount(String token, String uid, String name, String avatarUrl) {
		Map<String, String> user = new HashMap<String, String>();
		user.put("id", uid);
		user.put("name", name);
		user.put("avatar", avatarUrl);
		signedInToken = token;
		signedInUser = new JSONObject(user);
	}

	/**
	 * 持有该令牌的用户资料，令牌不符时为 null（HTTPS 替身用）
	 */
	public static JSONObject getUser(String token) {
		return signedInToken != null && signedInToken.equals(token) ? signedInUser : null;
	}

	public Renren(String appKey, String secretKey, String appId, Activity act) {
	}

	public void authorize(Activity act, RenrenAuthListener listener) {
		if (signedInToken == null) {
			listener.onCancelLogin();
			return;
		}
		accessToken = signedInToken;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}
}
