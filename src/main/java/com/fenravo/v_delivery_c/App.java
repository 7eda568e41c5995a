/*
 * Application subclass that, when the process starts, installs the crash handler on the
 * application context and then initializes the Baidu map SDK with that context. getContext returns
 * the static context field.
 */
package com.fenravo.v_delivery_c;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.fenravo.v_delivery_c.utils.CrashHandler;

import java.util.Map;

public class App extends Application {
	public static Map<String, Long> map;
	public static Context context;
	private String name = "v-delivery";
	private String version;
	private static final String TAG = "JPush";

	public static Context getContext() {
		return context;
	}
	@Override
	public void onCreate() {
		Log.d(TAG, "[MyApplication] onCreate");
		super.onCreate();
		// 捕获每次活动的出现的异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 初始化地图调用类
		SDKInitializer.initialize(getApplicationContext());
	}

}
