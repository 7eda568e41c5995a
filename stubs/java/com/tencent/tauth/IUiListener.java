// 代替腾讯开放平台SDK的回调接口。
package com.tencent.tauth;

public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError error);

	public void onCancel();
}
