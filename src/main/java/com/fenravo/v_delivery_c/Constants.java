/*
 * Shared constants and app-wide mutable settings: response codes, the socket timeout, the service
 * address and user-facing network error messages.
 */
package com.fenravo.v_delivery_c;

public class Constants {

	public static final String APPID = "YOUR_WECHAT_APP_ID";

	public static final int CONNECT_FAILURE_CODE = 600;
	public static String version = "";
	public static final int SUCCESS_CODE = 200;
	/**
	 * 1000 × 120 = 120,000, which is two minutes when counted in milliseconds.
	 */
	public static final int SOCKET_TIMEOUT = 1000 * 120;
	public static final int UNTREATED_CODE = 900;
	public static final String SERVICE_URL = "http://www.delivery.example:8080/api/v";
	/**
	 * These non-final statics are shared by the whole process, so a change made anywhere is seen
	 * everywhere.
	 */
	public static boolean isDebug = true;
	public static String admin_id = "";


	/**
	 * Fields of an interface are implicitly public static final.
	 */
	public interface EXCEPTION_DEC {
		String  CONNECT_EXCEPTION = "无法连接到网络";
		String  UNKNOWN_HOST_EXCEPTION = "连接远程地址失败";
		String CLIENT_PROTOCOL_EXCEPTION = "Http请求参数错误";
		String SOCKET_EXCEPTION = "网络连接出错，请重试";
		String SOCKET_TIMEOUT_EXCEPTION = "连接超时，请重试";
		String NULL_POINTER_EXCEPTION = "抱歉，远程服务出错了";
		String NULL_MESSAGE_EXCEPTION = "抱歉，程序出错了";

	}
	
	
}
