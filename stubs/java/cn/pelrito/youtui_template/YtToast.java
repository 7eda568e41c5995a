// 代替分享SDK的提示类：弹出一个短 Toast。
package cn.pelrito.youtui_template;

import android.content.Context;
import android.widget.Toast;

public class YtToast {

	public static void showS(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
