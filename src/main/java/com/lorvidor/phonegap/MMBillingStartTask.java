/*
 * Runnable that initializes the plugin's billing client with the current activity and
 * plugin.helper.
 */
package com.lorvidor.phonegap;

class MMBillingStartTask implements Runnable {
    final MelonMMBillingPlugin plugin;

    MMBillingStartTask(MelonMMBillingPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.billingClient.init(plugin.cordova.getActivity(), plugin.helper);
    }
}
