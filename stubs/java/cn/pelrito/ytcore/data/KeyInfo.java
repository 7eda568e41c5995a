// 代替分享SDK的第三方平台应用信息（本应用未登记的占位值）。
package cn.pelrito.ytcore.data;

public class KeyInfo {
	public static String qQ_AppId = "qq-app";
	public static String sinaWeibo_AppKey = "weibo-app";
	public static String sinaWeibo_RedirectUrl = "http://www.courier.example/";
	public static String renren_AppKey = "renren-key";
	public static String renren_SecretKey = "renren-secret";
	public static String renren_AppId = "renren-app";
}
