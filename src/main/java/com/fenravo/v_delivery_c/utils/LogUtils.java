/*
 * Every message goes out at debug level under the single tag v-delivery; with the flag off the
 * call does nothing.
 */
package com.fenravo.v_delivery_c.utils;

import android.util.Log;

import com.fenravo.v_delivery_c.Constants;

/**
 * 日志工具类：只在Constants.isDebug为true时输出
 */
public class LogUtils {
	private static final String TAG = "v-delivery";

	public static void debug(String msg) {
		if (Constants.isDebug) {
			Log.d(TAG, msg);
		}
	}
}
