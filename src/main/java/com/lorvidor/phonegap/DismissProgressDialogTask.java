/*
 * Closes the plugin's shared progress dialog if there is one and clears the field, so
 * ShowProgressDialogTask creates a new one next time.
 */
package com.lorvidor.phonegap;

class DismissProgressDialogTask implements Runnable {
    final MelonPlugin plugin;

    DismissProgressDialogTask(MelonPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.progressDialog != null) {
            plugin.progressDialog.dismiss();
            plugin.progressDialog = null;
        }
    }
}
