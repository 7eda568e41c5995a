package com.fenravo.v_delivery_c.ui.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fenravo.v_delivery_c.ui.view.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain wheel: shows visibleItems rows of the adapter with the current item in the middle
 * between two lines. A vertical drag moves the current item one row for each row height dragged
 * (snapping to the nearest row when released); a tap on a row makes it the current item. Every
 * change of the current item goes to the changing listeners with the old and new value.
 */
public class WheelView extends View {

    /** Rows built beyond each end of the visible ones, shown while dragging */
    private static final int EXTRA = 1;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    /** How far the rows are dragged from their place, less than a row either way */
    private int scrollingOffset = 0;
    private float lastY;
    private boolean moved;
    private int touchSlop;
    /** Holds the row views; it is drawn here but never attached */
    private LinearLayout itemsLayout;
    private boolean itemsInvalid = true;
    private Paint linePaint = new Paint();
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFBBBBBB);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The row count and height may change, so the wheel is measured again.
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item (kept within the adapter's items) and tells the changing listeners
     * when it differs from the old one.
     */
    public void setCurrentItem(int index) {
        // Needs an adapter. With no items, the index clamps to 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt around the new item on the next draw.
            itemsInvalid = true;
            invalidate();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void invalidateWheel() {
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    /**
     * Builds the rows around the current item (empty rows past either end) and lays them out at
     * the given width.
     */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        // With five visible items, half is 3: seven rows are built and row 3 is the current item.
        int half = visibleItems / 2 + EXTRA;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            itemsLayout.addView(i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        // The row height is taken from the current row; every row, empty ones too, is expected to
        // be this tall.
        itemHeight = itemsLayout.getChildAt(half).getMeasuredHeight();
        itemsInvalid = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (viewAdapter != null) {
            buildItems(width);
        }
        // Five rows of 48 px ask for 240 px. Without an adapter, itemHeight is 0.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        if (itemsInvalid) {
            buildItems(getWidth());
        }
        // top of the current item's row, which sits in the middle
        int top = (getHeight() - itemHeight) / 2;
        canvas.save();
        // Moves row half, the current item, to top. With height 240, rows of 48 and half 3: top is
        // 96 and the shift is -48, so the extra row above is out of view.
        canvas.translate(0, top - (visibleItems / 2 + EXTRA) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing can move until rows are measured, and itemHeight is also a divisor below.
        if (viewAdapter == null || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                // Keeps a scrolling parent from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved || Math.abs(event.getY() - lastY) > touchSlop) {
                    moved = true;
                    // whole pixels only; the fraction left stays in lastY
                    int dy = (int) (event.getY() - lastY);
                    scroll(dy);
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // half a row more rounds to the nearest row
                    scroll(scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2);
                } else {
                    // Uses floor, not a cast, so a tap just above the middle row gives -1 rather
                    // than 0. With height 240 and rows of 48, y = 20 gives -2.
                    int rows = (int) Math.floor((event.getY() - (getHeight() - itemHeight) / 2) / itemHeight);
                    setCurrentItem(currentItem + rows);
                }
                // Any remainder after rounding is dropped, so the wheel settles on a row.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Moves the rows by dy pixels; each whole row passed changes the current item (dragging
     * down brings earlier items). The rows do not move past the first or last item.
     */
    private void scroll(int dy) {
        int offset = scrollingOffset + dy;
        // Division truncates toward zero, so only whole rows passed count. A positive offset, from
        // a downward drag, lowers the index.
        int index = Math.max(0, Math.min(currentItem - offset / itemHeight, viewAdapter.getItemsCount() - 1));
        // Keeps the remainder: current 4, offset 60 and rows of 48 give index 3 and offset 12.
        offset -= (currentItem - index) * itemHeight;
        // Past the first or last item, the extra drag is dropped.
        if (index == 0 && offset > 0 || index == viewAdapter.getItemsCount() - 1 && offset < 0) {
            offset = 0;
        }
        setCurrentItem(index);
        scrollingOffset = offset;
        invalidate();
    }
}
