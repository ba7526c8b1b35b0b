/*
 * Sends the raw response string to weiboCallback as success, or the error's message as failure. It
 * uses whichever callback the static field holds at that moment.
 */
package com.lorvidor.phonegap;

class SinaWeiboRequestListener implements com.b.a.a.a.h {
	
	final MelonSinaWeiboPlugin plugin;
	SinaWeiboRequestListener(MelonSinaWeiboPlugin melonSinaWeiboPlugin) {
		plugin = melonSinaWeiboPlugin;
	}

	@Override
	public void a(com.b.a.a.l e) {
		MelonSinaWeiboPlugin.weiboCallback.error(e.getMessage());
	}

	@Override
	public void a(final String response) {
		MelonSinaWeiboPlugin.weiboCallback.success(response);
	}

}
