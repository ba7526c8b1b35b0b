/*
 * Calls weiboApi.a on the plugin's activity with a new SinaWeiboAuthListener, which reports the
 * outcome to weiboCallback.
 */
package com.lorvidor.phonegap;

class SinaWeiboLoginRunnable implements Runnable {
	final MelonSinaWeiboPlugin plugin;
	SinaWeiboLoginRunnable(MelonSinaWeiboPlugin melonSinaWeiboPlugin) {
		plugin = melonSinaWeiboPlugin;
	}

	@Override
	public void run() {
		plugin.weiboApi.a(plugin.cordova.getActivity(), new SinaWeiboAuthListener(plugin));
	}
	
}
