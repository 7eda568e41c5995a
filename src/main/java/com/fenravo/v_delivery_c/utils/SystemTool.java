/*
 * Hides the soft keyboard of the window that holds the given view; the view only supplies its
 * window token.
 */
package com.fenravo.v_delivery_c.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统相关工具类
 */
public class SystemTool {

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
