/*
 * Handles the confirm button for the dialog that ShowChoiceDialogTask builds, and completes the
 * same plugin callback that ChoiceCancelListener fails.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

import com.lorvidor.adapter.ChoiceListAdapter;

import org.json.JSONArray;

/**
 * Confirm button: dismisses, then sends the selection to plugin.callbackContext wrapped in a one-element
 * JSON array.
 */
class ChoiceConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ChoiceListAdapter adapter;
    final ShowChoiceDialogTask parent;

    ChoiceConfirmListener(ShowChoiceDialogTask parent, Dialog dialog, ChoiceListAdapter adapter) {
        this.parent = parent;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        JSONArray array = new JSONArray();
        // The selection is read at click time from the adapter, which ShowChoiceDialogTask seeded
        // with setSelected(selected).
        array.put(adapter.getSelected());
        parent.plugin.callbackContext.success(array);
    }
}
