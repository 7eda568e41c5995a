/*
 * Installs one process-wide handler for uncaught exceptions. init remembers whatever default
 * handler was there before and installs this one. Each crash is logged with its thread name and
 * then passed on to the remembered handler.
 */
package com.fenravo.v_delivery_c.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：记录崩溃日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	// 系统默认的异常处理器
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 把自己设为程序默认的异常处理器
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次调用时（每次创建Application）不能把自己当作原来的处理器
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "程序崩溃，线程：" + thread.getName(), ex);
		// With no earlier handler, the crash is only logged here.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
