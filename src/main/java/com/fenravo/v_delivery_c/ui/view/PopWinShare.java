/*
 * A popup built from popwin_share whose two rows send their clicks to the same listener, so that
 * listener must tell them apart by the clicked view.
 */
package com.fenravo.v_delivery_c.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.fenravo.v_delivery_c.R;

/**
 * 右上角的弹窗：首页和分享两项，点击交给传入的监听器处理。Width and height are in pixels.
 */
public class PopWinShare extends PopupWindow {

	public PopWinShare(Activity activity, View.OnClickListener onClickListener, int width, int height) {
		super(activity);
		// Inflated with no parent, so the layout root's own size params are dropped and only
		// setWidth and setHeight below decide the size.
		View mainView = LayoutInflater.from(activity).inflate(R.layout.popwin_share, null);
		mainView.findViewById(R.id.layout_home).setOnClickListener(onClickListener);
		mainView.findViewById(R.id.layout_share).setOnClickListener(onClickListener);
		setContentView(mainView);
		setWidth(width);
		setHeight(height);
		// 设置背景后点击窗口外面窗口才会消失
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
