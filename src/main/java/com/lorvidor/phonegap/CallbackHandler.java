/*
 * Completes one Cordova callback from posted messages: what 0 reports an empty error, what 1
 * reports the text of msg.obj as success.
 */
package com.lorvidor.phonegap;

import android.os.Handler;
import android.os.Message;

import org.apache.cordova.api.CallbackContext;

class CallbackHandler extends Handler {

    final MelonPlugin plugin;
    private final CallbackContext callback;

    CallbackHandler(MelonPlugin plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            this.callback.error("");
        } else if (msg.what == 1) {
            // msg.obj must be non-null here, or toString throws.
            this.callback.success(msg.obj.toString());
        }

    }
}
