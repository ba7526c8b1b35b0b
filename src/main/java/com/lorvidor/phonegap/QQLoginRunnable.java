/*
 * Calls qqApi.a on the activity with the argument "all" and a new QQLoginListener that receives
 * the result.
 */
package com.lorvidor.phonegap;

class QQLoginRunnable implements Runnable {
	final MelonQQPlugin plugin;
	QQLoginRunnable(MelonQQPlugin melonQQPlugin) {
		plugin = melonQQPlugin;
	}

	@Override
	public void run() {
		plugin.qqApi.a(plugin.cordova.getActivity(), "all", new QQLoginListener(plugin));
	}
	
}
