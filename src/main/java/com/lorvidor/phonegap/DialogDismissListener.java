/*
 * Handles a button on a CityPickerRunnable dialog by closing the dialog, and sends no result to
 * any callback.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final CityPickerRunnable picker;

    private final Dialog dialog;

    DialogDismissListener(CityPickerRunnable picker, Dialog dialog) {
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
