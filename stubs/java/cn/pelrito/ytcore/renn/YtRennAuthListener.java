// 代替分享SDK的人人网授权监听接口：onComplete 另带用户信息应答。
package cn.pelrito.ytcore.renn;

import android.os.Bundle;

public interface YtRennAuthListener {

	public void onComplete(Bundle values, String userInfo);

	public void onCancelLogin();

	public void onCancelAuth(Bundle values);

	public void onRenrenAuthError(RenrenAuthError renrenAuthError);
}
