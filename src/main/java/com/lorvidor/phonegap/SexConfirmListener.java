/*
 * Handles the confirm button of the ShowSexDialogTask dialog: it closes the dialog and sends the
 * adapter's selection, as read at click time, to the plugin callback.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

import com.lorvidor.adapter.ChoiceListAdapter;

import org.json.JSONArray;

class SexConfirmListener implements View.OnClickListener {

    final ShowSexDialogTask parent;
    private final ChoiceListAdapter adapter;
    private final Dialog dialog;

    SexConfirmListener(ShowSexDialogTask parent, Dialog dialog, ChoiceListAdapter adapter) {
        this.parent = parent;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        JSONArray array = new JSONArray();
        // Wrapping gives a one-element JSON array, the same shape that ChoiceConfirmListener
        // sends.
        array.put(adapter.getSelected());
        parent.plugin.callbackContext.success(array);
    }

}
