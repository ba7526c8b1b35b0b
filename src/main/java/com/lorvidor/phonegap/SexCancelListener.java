/*
 * Handles the cancel button of the ShowSexDialogTask dialog by dismissing it, so this path gives
 * the plugin callback neither success nor error.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

class SexCancelListener implements View.OnClickListener {

    final ShowSexDialogTask parent;
    private final Dialog dialog;

    SexCancelListener(ShowSexDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
