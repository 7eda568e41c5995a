// 代替分享SDK的应用检查类：向包管理器询问是否装有新浪微博客户端。
package cn.pelrito.ytcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppHelper {

	public static boolean isSinaWeiboExisted(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
