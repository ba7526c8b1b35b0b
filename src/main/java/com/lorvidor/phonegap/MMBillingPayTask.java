/*
 * Runnable that calls purchase on the plugin's billing client with the current activity, the
 * stored code, the value 1 and plugin.helper.
 */
package com.lorvidor.phonegap;

class MMBillingPayTask implements Runnable {
    String code;
    final MelonMMBillingPlugin plugin;

    public MMBillingPayTask(MelonMMBillingPlugin plugin, String code) {
        this.plugin = plugin;
        this.code = code;
    }

    @Override
    public void run() {
        plugin.billingClient.purchase(plugin.cordova.getActivity(), code, 1, plugin.helper);
    }
}
