package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.fenravo.v_delivery_c.R;

/**
 * Arc menu: the first child is the menu button, placed in the corner that the position attr
 * names; the other children are the items, spread over a quarter circle of the radius attr
 * around it. A tap on the button opens or closes the items; a tapped item closes the menu and
 * is reported with its position 1..n.
 */
public class ArcMenu extends ViewGroup implements View.OnClickListener {

	private static final int LEFT_TOP = 0;
	private static final int LEFT_BOTTOM = 1;
	private static final int RIGHT_TOP = 2;
	private static final int RIGHT_BOTTOM = 3;

	private int mPosition;
	private int mRadius;
	private boolean mOpen = false;
	private View mButton;
	private OnMenuItemClickListener mMenuItemClickListener;

	public interface OnMenuItemClickListener {
		void onClick(View view, int pos);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcMenu);
		mPosition = a.getInt(R.styleable.ArcMenu_position, RIGHT_BOTTOM);
		// 默认半径100dp
		mRadius = a.getDimensionPixelSize(R.styleable.ArcMenu_radius, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
		a.recycle();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mMenuItemClickListener = listener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * The items start closed: invisible, so they take no touches.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must give at least one child: the first one is the button, and every later
		// child becomes an item.
		mButton = getChildAt(0);
		mButton.setOnClickListener(this);
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.INVISIBLE);
			getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first because onLayout places them by their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int x = 0, y = 0;
			if (i > 0) {
				// 菜单项均分90度，从竖直方向到水平方向
				double angle = count > 2 ? Math.PI / 2 / (count - 2) * (i - 1) : 0;
				// The count > 2 check keeps a single item at angle 0 instead of dividing by zero.
				// Example: with five children the four items sit at 0, 30, 60 and 90 degrees, and
				// at a radius of 100 px the second item lies 50 px sideways and 86 px up or down
				// from the corner.
				x = (int) (mRadius * Math.sin(angle));
				y = (int) (mRadius * Math.cos(angle));
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x and y are first counted from the left and top; for a right or bottom corner they
			// are mirrored so the child sits that far in from the far edge.
			if (mPosition == RIGHT_TOP || mPosition == RIGHT_BOTTOM) {
				x = getMeasuredWidth() - w - x;
			}
			if (mPosition == LEFT_BOTTOM || mPosition == RIGHT_BOTTOM) {
				y = getMeasuredHeight() - h - y;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/**
	 * Opens or closes the items: each slides out of the button to its place, or back into it,
	 * in duration ms.
	 */
	public void toggleMenu(int duration) {
		mOpen = !mOpen;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The offset from the item's place to the button, so the slide starts or ends over the
			// button.
			float dx = mButton.getLeft() - child.getLeft();
			float dy = mButton.getTop() - child.getTop();
			TranslateAnimation anim = mOpen ? new TranslateAnimation(dx, 0, dy, 0)
					: new TranslateAnimation(0, dx, 0, dy);
			anim.setDuration(duration);
			child.startAnimation(anim);
			// Visibility changes at once, so a closing item stops taking taps before its slide
			// ends.
			child.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any tap toggles. An item can only be tapped while the menu is open, so an item tap
		// always closes it. indexOfChild gives 1..n because the button is child 0.
		toggleMenu(300);
		if (v != mButton && mMenuItemClickListener != null) {
			mMenuItemClickListener.onClick(v, indexOfChild(v));
		}
	}
}
