// 代替分享SDK的分享模板（分享服务）：一个列出已加监听的平台的普通对话框，
// 选中一个平台即调用它的监听（onPreShare，然后 onSuccess），关闭对话框调用 onCancel。
package cn.pelrito.youtui_template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;

import cn.pelrito.ytcore.ErrorInfo;
import cn.pelrito.ytcore.YtShareListener;
import cn.pelrito.ytcore.data.ShareData;
import cn.pelrito.ytcore.data.YtPlatform;

public class YtTemplate {
	private static String title;// init 给的标题，作对话框标题
	private Activity act;
	private ShareData shareData;
	private Map<YtPlatform, YtShareListener> listeners = new EnumMap<YtPlatform, YtShareListener>(YtPlatform.class);
	private Map<YtPlatform, ShareData> datas = new EnumMap<YtPlatform, ShareData>(YtPlatform.class);

	public static void init(Context context, String name) {
		title = name;
	}

	public static void release(Context context) {
		title = null;
	}

	public YtTemplate(Activity act, int style, boolean needRecord) {
		this.act = act;
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	public void addListener(YtPlatform platform, YtShareListener listener) {
		listeners.put(platform, listener);
	}

	public void addData(YtPlatform platform, ShareData data) {
		datas.put(platform, data);
	}

	public void setScreencapVisible(boolean visible) {
	}

	public void show() {
		final YtPlatform[] platforms = listeners.keySet().toArray(new YtPlatform[0]);
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(act).setTitle(title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YtShareListener listener = listeners.get(platforms[which]);
						listener.onPreShare();
						listener.onSuccess(new ErrorInfo());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						cancel();
					}
				}).show();
	}

	private void cancel() {
		for (YtShareListener listener : new LinkedHashSet<YtShareListener>(listeners.values())) {
			listener.onCancel();
		}
	}
}
