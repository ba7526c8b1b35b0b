/*
 * Subclasses supply the count and each item's text. getView inflates or reuses a row and writes
 * that item's text into it.
 */
package com.lorvidor.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies a WheelView's rows: each row is inflated from itemResource and shows getItem(index) in
 * the TextView itemTextResource, or in the row itself when that id is 0 and the row is a TextView.
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private final int itemResource;
    private final int itemTextResource;

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getCount();

    protected abstract CharSequence getItem(int index);

    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        // WheelView always passes null, so each of its calls inflates a new row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        // With an id of 0 the row itself is the text view. A missing id gives null, and a null or
        // non-TextView target is left without text and without error.
        View text = itemTextResource == 0 ? view : view.findViewById(itemTextResource);
        if (text instanceof TextView) {
            ((TextView) text).setText(getItem(index));
        }
        return view;
    }
}
