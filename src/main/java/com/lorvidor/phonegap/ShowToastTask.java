/*
 * Shows a toast on the current activity; duration goes straight to Toast.makeText, so it should be
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.lorvidor.phonegap;

import android.widget.Toast;

class ShowToastTask implements Runnable {
    final MelonPlugin plugin;
    private String message;
    private int duration;

    public ShowToastTask(MelonPlugin plugin, String message, int duration) {
        this.plugin = plugin;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(plugin.cordova.getActivity(), message, duration).show();
    }
}
