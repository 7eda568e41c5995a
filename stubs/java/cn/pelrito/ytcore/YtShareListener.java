// 代替分享SDK的分享监听接口。
package cn.pelrito.ytcore;

public interface YtShareListener {

	public void onPreShare();

	public void onSuccess(ErrorInfo errorInfo);

	public void onError(ErrorInfo errorInfo);

	public void onCancel();
}
