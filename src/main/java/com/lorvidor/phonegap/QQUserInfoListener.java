/*
 * Writes the saved qq_openid into each successful JSON result as "id", or "" when none is saved.
 * The object is changed in place, then the base class sends it to qqCallback.
 */
package com.lorvidor.phonegap;

import android.content.SharedPreferences;

import com.lorvidor.util.AuthPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class QQUserInfoListener extends QQBaseListener {
	SharedPreferences prefs;
	
	QQUserInfoListener(MelonQQPlugin melonQQPlugin) {
		super(melonQQPlugin);
		prefs = AuthPrefs.getQqPrefs(plugin.cordova.getActivity().getApplicationContext());
	}
	
	@Override
	public void a(final JSONObject jsonObject, final Object msg) {

		try {
			jsonObject.put("id", prefs.getString("qq_openid", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.a(jsonObject, msg);
	}

}
