/*
 * Replaces any loading dialog on the plugin with a new one built from loading_layout and kept in
 * plugin.loadingDialog.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvidor.lifotang.R;

class ShowLoadingDialogTask implements Runnable {
    final MelonPlugin plugin;

    ShowLoadingDialogTask(MelonPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {

        // Dismissing the old dialog first means a second run still leaves only one loading dialog
        // on screen for this plugin.
        if (plugin.loadingDialog != null) {
            plugin.loadingDialog.dismiss();
            plugin.loadingDialog = null;
        }
        plugin.loadingDialog = new Dialog(plugin.activityContext, R.style.dialog);
        plugin.loadingDialog.setCanceledOnTouchOutside(false);
        // The back key cancels the dialog and runs LoadingCancelListener; touches outside it do
        // nothing.
        plugin.loadingDialog.setCancelable(true);
        plugin.loadingDialog.setOnCancelListener(new LoadingCancelListener(this));

        LayoutInflater inflater = LayoutInflater.from(plugin.activityContext);
        View view = inflater.inflate(R.layout.loading_layout, null);

        if (plugin.loadingDialog != null) {
            plugin.loadingDialog.setContentView(view);
            plugin.loadingDialog.show();
        }
    }
}
