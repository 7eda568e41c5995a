package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.fenravo.v_delivery_c.R;

/**
 * EditText with a left icon and a clear icon on the right. Touching the clear icon empties the
 * field. The field is its own focus listener, so subclasses change the icons in onFocusChange.
 */
public class ClearEditText extends EditText implements OnFocusChangeListener {

	// 删除按钮的图标
	private Drawable mClearDrawable;
	// 删除图标是否显示
	protected boolean isShow;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The clear icon is the layout's drawableRight, or icon_del when the layout gives none. It
	 * starts hidden.
	 */
	private void init() {
		// Index 2 of the compound drawables is the right one.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.icon_del);
		}
		// setCompoundDrawables uses the bounds as given, so without these the icon would have no
		// size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Another setOnFocusChangeListener call would replace this one, and the icon would no
		// longer follow focus.
		setOnFocusChangeListener(this);
	}

	/**
	 * 设置左边的图标
	 */
	public void updateDrawableLeft(int resId) {
		Drawable left = getResources().getDrawable(resId);
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
	}

	/**
	 * 显示或隐藏删除图标
	 */
	public void setClearIconVisible(boolean visible) {
		isShow = visible;
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables; only the right one changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	/**
	 * A touch released on the clear icon empties the field.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isShow && event.getAction() == MotionEvent.ACTION_UP) {
			// The hit area runs from width minus the total right padding (icon plus its padding)
			// to width minus the plain right padding, which is the icon's column.
			if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event still goes to EditText, so its usual touch handling runs.
		return super.onTouchEvent(event);
	}

	/**
	 * 有焦点且有文字时显示删除图标
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	/**
	 * 输入框有焦点时，有文字就显示删除图标
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Changes made while unfocused, such as setText from code, leave the icon as it is.
		if (isFocused()) {
			setClearIconVisible(text.length() > 0);
		}
	}
}
