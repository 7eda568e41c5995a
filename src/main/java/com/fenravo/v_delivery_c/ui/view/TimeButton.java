package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * 获取短信验证码的按钮：点击后倒计时，倒计时结束前不能再点。The listener set with
 * setOnClickListener is called first, then the count starts.
 */
public class TimeButton extends Button implements OnClickListener {

	// 倒计时秒数
	private static final int LENGTH = 60;
	private OnClickListener mOnClickListener;
	private CharSequence textBefore;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is needed here, because the override below only keeps the caller's listener.
		super.setOnClickListener(this);
	}

	/**
	 * Keeps the caller's listener; the button itself stays the view's click listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
		// The label is saved on each click and put back when the count ends.
		textBefore = getText();
		// Disabled until the count ends, so no second count starts.
		setEnabled(false);
		new CountDownTimer(LENGTH * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Adding 500 ms rounds to the nearest second: 59980 ms left shows 60.
				setText((millisUntilFinished + 500) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setText(textBefore);
				setEnabled(true);
			}
		}.start();
	}
}
