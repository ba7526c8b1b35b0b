/*
 * Handles the result of the login dialog. Cancel and error report to qqCallback. A completed login
 * saves the token, openid and absolute expiry time through AuthPrefs, then reports success only if
 * AuthPrefs judges the saved token valid.
 */
package com.lorvidor.phonegap;

import com.lorvidor.util.AuthPrefs;

import org.json.JSONObject;

class QQLoginListener implements com.tencent.tauth.b {
	
	final MelonQQPlugin plugin;

	QQLoginListener(MelonQQPlugin melonQQPlugin) {
		plugin = melonQQPlugin;
	}

	@Override
	public void onCancel() {
		MelonQQPlugin.qqCallback.error("您取消了QQ操作！");
	}

	@Override
	public void onComplete(final JSONObject jsonObject) {
		try {
			String access_token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			String openid = jsonObject.getString("openid");
			
			// expires_in is multiplied by 1000, so "3600" gives now plus 3,600,000 ms, saved as a
			// decimal string. A missing key or a non-numeric value throws into the catch, which
			// sends the message as an error.
			long expired_time = System.currentTimeMillis() + Long.parseLong(expires_in)*1000L;
			
			AuthPrefs.saveQqLogin(plugin.cordova.getActivity(), access_token, openid, ""+expired_time);
			
			if(AuthPrefs.isQqTokenValid(plugin.cordova.getActivity().getApplicationContext())){
				MelonQQPlugin.qqCallback.success();
			}else{
				MelonQQPlugin.qqCallback.error("出错了！");
			}
		} catch (Exception e) {
			MelonQQPlugin.qqCallback.error(e.getMessage());
		}
		
	}

	@Override
	public void onError(com.tencent.tauth.d e) {
		MelonQQPlugin.qqCallback.error(e.b);
	}
	
}
