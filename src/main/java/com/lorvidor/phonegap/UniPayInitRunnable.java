/*
 * Calls Utils.a().a on the plugin's activity with fixed identifier and name strings and a new
 * UniPayListener, which sends results to MelonUniPayPlugin.payCallback.
 */
package com.lorvidor.phonegap;

import com.unicom.dcLoader.Utils;

class UniPayInitRunnable implements Runnable {
	final MelonUniPayPlugin plugin;
	UniPayInitRunnable(MelonUniPayPlugin melonUniPayPlugin) {
		plugin = melonUniPayPlugin;
	}
	@Override
	public void run() {
		Utils.a().a(plugin.cordova.getActivity(), "YOUR_UNIPAY_APP_ID", "YOUR_UNIPAY_CP_CODE", "YOUR_UNIPAY_CP_ID", "示例企业", "02000000000", "礼佛堂", new UniPayListener(plugin));
	}
}
