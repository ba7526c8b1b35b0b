/*
 * Wheel adapter over picker.cities that reads the list through the picker on each call instead of
 * copying it, so its count and rows follow the list's current contents; entries are cast to
 * CharSequence, so the list must hold such values.
 */
package com.lorvidor.phonegap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.lifotang.R;
import com.lorvidor.wheel.adapter.WheelTextAdapter;

class FlagListAdapter extends WheelTextAdapter {
    final CityPickerRunnable picker;

    protected FlagListAdapter(CityPickerRunnable picker, Context context) {
        super(context, R.layout.list_item, 0);
        this.picker = picker;
    }

    @Override
    public int getCount() {
        return picker.cities.size();
    }

    /**
     * Returns -1 when value is absent, because List.indexOf matches by equals.
     */
    public int indexOfFlag(String value) {
        return picker.cities.indexOf(value);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // list_item needs a TextView with id flag, or setText below throws.
        TextView textview = (TextView) v.findViewById(R.id.flag);
        CharSequence item = (CharSequence) picker.cities.get(position);
        textview.setText(item);

        return v;
    }

    @Override
    protected CharSequence getItem(int index) {
        return (CharSequence) picker.cities.get(index);
    }

}
