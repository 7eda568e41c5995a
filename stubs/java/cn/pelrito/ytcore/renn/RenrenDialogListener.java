// 代替人人网SDK的授权网页对话框监听接口。
package cn.pelrito.ytcore.renn;

public interface RenrenDialogListener {

	public int onPageBegin(String url);

	public void onPageFinished(String url);

	public boolean onPageStart(String url);
}
