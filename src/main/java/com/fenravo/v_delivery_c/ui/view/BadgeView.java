/*
 * A small red rounded badge that shows a count over another view and hides itself at zero. The
 * constructor fixes its look and gives it FrameLayout params at the top-right corner.
 * setTargetView then places it over a target, and setBadgeCount and setBadgeGravity change it
 * afterwards. setBadgeGravity casts the params to FrameLayout.LayoutParams and relies on them
 * still being that type.
 */
package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 角标：在目标控件上显示一个数字，数字为0时不显示
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int padding = dip2px(5);
		setPadding(padding, 0, padding, 0);
		// 红色圆角背景
		float[] radii = new float[8];
		// Eight values are the x and y radius for each of the four corners, all set to the same
		// 9dp.
		Arrays.fill(radii, dip2px(9));
		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(radii, null, null));
		bg.getPaint().setColor(Color.RED);
		setBackgroundDrawable(bg);
		// Stays hidden until setBadgeCount gets a nonzero count.
		setVisibility(View.GONE);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// Negative counts are shown as well; only exactly 0 hides the badge.
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Puts the badge over the target: into the target's FrameLayout parent, or into a new
	 * FrameLayout that takes the target's place. A badge already on the target is replaced, since
	 * MainActivity makes a new BadgeView on every refresh.
	 */
	public void setTargetView(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			// Walks backwards so a removal does not shift the indexes still to be checked. Every
			// BadgeView in the parent is removed, not only one on this target.
			for (int i = parent.getChildCount() - 1; i >= 0; i--) {
				if (parent.getChildAt(i) instanceof BadgeView) {
					parent.removeViewAt(i);
				}
			}
			parent.addView(this);
		} else {
			// The index and params are read before the target is removed, so the new FrameLayout
			// takes the target's exact slot and size in the parent.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(target);
			container.addView(this);
			parent.addView(container, index, params);
		}
	}

	private int dip2px(float dip) {
		// Adds 0.5 before the cast to round to the nearest pixel, e.g. 5dp at density 1.5 gives
		// 7.5 + 0.5 = 8.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
