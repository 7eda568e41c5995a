// 代替分享SDK的日志类：写到 android.util.Log。
package cn.pelrito.point;

import android.util.Log;

public class YtLog {

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}
}
