/*
 * Message field built on ClearEditText whose left message icon follows focus. Gaining focus shows
 * the active icon and a clear button when the field has text, and moves the cursor to the end.
 * Losing focus restores the inactive icon and closes the keyboard.
 */
package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.utils.SystemTool;

public class PhoneMessageEditText extends ClearEditText {

	public PhoneMessageEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhoneMessageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneMessageEditText(Context context) {
		super(context);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			updateDrawableLeft(R.drawable.icon_message);
			// 设置删除图标
			setClearIconVisible(getText().length() > 0 ? true : false);
			// 获取EditText的文字
			String str = this.getText().toString();
			// 光标停留在已存在的文字后面
			int length = str.length();
			// An empty field has no text to jump past, so the selection is left alone.
			if (length > 0) {
				this.setSelection(length);
			}
		} else {
			updateDrawableLeft(R.drawable.icon_message_u);
			if (isShow) {
				setClearIconVisible(false);
			}
			SystemTool.closeKeyboard(this, getContext());
		}
	}

}
