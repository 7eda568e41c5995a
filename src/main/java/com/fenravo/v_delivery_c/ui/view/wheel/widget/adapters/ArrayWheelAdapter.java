package com.fenravo.v_delivery_c.ui.view.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: each item is a centred TextView showing the item's toString.
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(convertView, parent);
        // An element must not be null, because its toString is called.
        view.setText(items[index].toString());
        return view;
    }

    /**
     * A row without text, the same height as an item row.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A given convertView must be a TextView. WheelView always passes null, so a new one is
        // made.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        // Cleared so that a reused view loses its earlier text.
        view.setText("");
        // The text size is 18 sp, but the padding below is in raw pixels, not dp.
        view.setTextSize(18);
        view.setTextColor(0xFF585858);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    /**
     * The items never change, so there is nothing to tell an observer.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
