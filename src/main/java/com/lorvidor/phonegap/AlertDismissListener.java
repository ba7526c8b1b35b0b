/*
 * Closes the dialog when any of its buttons is clicked; the button index is ignored and nothing is
 * reported back.
 */
package com.lorvidor.phonegap;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnClickListener {
    final MelonPlugin plugin;

    AlertDismissListener(MelonPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
