// 代替分享SDK的登录授权监听接口。
package cn.pelrito.ytcore.login;

import android.app.Activity;

public interface AuthListener {

	public void onAuthSucess(Activity act, AuthUserInfo userInfo);

	public void onAuthFail(Activity act);

	public void onAuthCancel(Activity act);
}
