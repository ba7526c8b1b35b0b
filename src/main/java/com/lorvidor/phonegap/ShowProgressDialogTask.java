/*
 * Shows the plugin's shared progress dialog, creating it on first use, and sets its text from
 * plugin.progressMessage on every run.
 */
package com.lorvidor.phonegap;

import android.app.ProgressDialog;

class ShowProgressDialogTask implements Runnable {
    final MelonPlugin plugin;

    ShowProgressDialogTask(MelonPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.progressDialog == null) {
            plugin.progressDialog = new ProgressDialog(plugin.cordova.getActivity());
            plugin.progressDialog.setIndeterminate(false);
            // The user cannot back out of it; DismissProgressDialogTask closes it.
            plugin.progressDialog.setCancelable(false);
            plugin.progressDialog.show();
            plugin.progressDialog.setMessage(plugin.progressMessage);
        } else {
            plugin.progressDialog.show();
            plugin.progressDialog.setMessage(plugin.progressMessage);
        }
    }
}
