/*
 * Carries one row's text back to its adapter on a tap. getView makes a new one each time it binds
 * a row, so the text always matches what that row shows.
 */
package com.lorvidor.adapter;

import android.view.View;

/**
 * A tap on a row of a ChoiceListAdapter selects that row's text.
 */
class ChoiceRowClickListener implements View.OnClickListener {
    final ChoiceListAdapter adapter;
    private final String text;

    ChoiceRowClickListener(ChoiceListAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelected(text);
    }
}
