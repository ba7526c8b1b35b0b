package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button: dismisses and reports the fixed error "error" to plugin.callbackContext.
 */
class ChoiceCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final ShowChoiceDialogTask parent;

    ChoiceCancelListener(ShowChoiceDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.plugin.callbackContext.error("error");
    }
}
