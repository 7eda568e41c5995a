package com.fenravo.v_delivery_c.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays an adapter's rows side by side and scrolls them sideways on a drag. Every row is a real
 * child, so touches inside a row reach the row's own views.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private float mLastX;
	private boolean mDragging;
	private int mTouchSlop;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// A new adapter starts at the first row.
		scrollTo(0, 0);
		removeAllViewsInLayout();
		// Every row is built at once and none is recycled; the adapter must not be null.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// Each row is added without a layout request; one requestLayout follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The width is unspecified, so each row takes its own width; the height is bounded by
			// this view's spec.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					child.getLayoutParams().width),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width comes from the spec alone; the height is the tallest row.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Rows start at the top edge and follow each other with no gap, so the last row's
			// right edge is the total width.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	/**
	 * Takes the touch from the rows once it has moved sideways further than the touch slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastX) > mTouchSlop) {
			mDragging = true;
		}
		// Once true, this stays true until the next down, and the rest of the gesture goes to
		// onTouchEvent.
		return mDragging;
	}

	/**
	 * Scrolls by the drag, between the first row and the end of the last.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int right = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
			int dx = (int) (mLastX - ev.getX());
			// The scroll is clamped to 0 .. total width minus view width: rows 1000 px wide in a
			// 400 px view scroll from 0 to 600. Rows narrower than the view stay at 0.
			scrollTo(Math.max(0, Math.min(getScrollX() + dx, right - getWidth())), 0);
			// Keeps the fraction that was not scrolled: lastX 100 and x 97.6 give dx 2 and lastX
			// 98.
			mLastX -= dx;
		}
		// Claims every event, so a drag that starts between rows still scrolls.
		return true;
	}
}
