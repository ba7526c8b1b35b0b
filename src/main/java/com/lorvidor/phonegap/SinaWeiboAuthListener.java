/*
 * Receives the outcome of the authorization started by SinaWeiboLoginRunnable and reports it
 * through the static weiboCallback. Cancellation and both error types become errors. A completed
 * authorization builds a token object from the returned bundle.
 */
package com.lorvidor.phonegap;

import android.os.Bundle;

import com.b.a.a.a_2;
import com.lorvidor.util.AuthPrefs;

class SinaWeiboAuthListener implements com.b.a.a.g {
	
	final MelonSinaWeiboPlugin plugin;
	SinaWeiboAuthListener(MelonSinaWeiboPlugin melonSinaWeiboPlugin) {
		plugin = melonSinaWeiboPlugin;
	}

	@Override
	public void a() {
		MelonSinaWeiboPlugin.weiboCallback.error("您取消了微博操作！");
	}

	@Override
	public void a(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		// uid is parsed before the token check, so a missing or non-numeric uid throws
		// NumberFormatException out of this method and no callback is sent.
		long uid = Long.parseLong(values.getString("uid"));
		a_2 accessToken = new a_2(token, expires_in);
		// When accessToken.a() is false, nothing is saved and weiboCallback receives an error.
		if (accessToken.a()){
			AuthPrefs.saveWeiboToken(plugin.cordova.getActivity(), accessToken);
			AuthPrefs.saveWeiboUid(plugin.cordova.getActivity(), uid);
			MelonSinaWeiboPlugin.weiboCallback.success();
		} else {
			MelonSinaWeiboPlugin.weiboCallback.error("微博授权失败！");
		}
	}

	@Override
	public void a(com.b.a.a.k e) {
		MelonSinaWeiboPlugin.weiboCallback.error(e.getMessage());
	}

	@Override
	public void a(com.b.a.a.l e) {
		MelonSinaWeiboPlugin.weiboCallback.error(e.getMessage());
	}

}
