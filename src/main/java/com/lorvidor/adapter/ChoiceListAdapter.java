/*
 * Backs a list whose rows are CheckedTextViews, one per item, each showing String.valueOf of its
 * item. The selection is kept as text, not as a position, so getView checks every row whose text
 * equals it, and two items with the same text are checked together. Each bound row gets a
 * ChoiceRowClickListener that calls setSelected, which stores the text and calls
 * notifyDataSetChanged so the list redraws every row's check.
 */
package com.lorvidor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lorvidor.lifotang.R;

import java.util.ArrayList;

/**
 * Single-choice list: each row shows an item's text with a check that marks the selected one. A tap
 * on a row selects it.
 */
public class ChoiceListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;
    /**
     * Null until setSelected is called, so no row starts checked.
     */
    private String selected;

    public ChoiceListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Marks the item with this text; a text that no item has leaves no row checked.
     */
    public void setSelected(String text) {
        selected = text;
        notifyDataSetChanged();
    }

    public String getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come. The click listener is replaced on every bind
        // because a recycled row may still carry another item's text.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.choice_item,
                    parent, false);
        }
        String text = String.valueOf(items.get(position));
        row.setText(text);
        row.setChecked(text.equals(selected));
        row.setOnClickListener(new ChoiceRowClickListener(this, text));
        return row;
    }
}
