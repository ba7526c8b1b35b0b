/*
 * Cordova plugin for Sina Weibo login, generic API calls and logout. Each call overwrites the
 * static weiboCallback and reloads the stored token from AuthPrefs. callFunc builds request
 * parameters from the JavaScript arguments plus the stored token and passes them with
 * SinaWeiboRequestListener; login posts SinaWeiboLoginRunnable to the UI thread when no usable
 * token exists.
 */
package com.lorvidor.phonegap;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.b.a.a.a_2;
import com.lorvidor.util.AuthPrefs;

import java.util.Iterator;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class MelonSinaWeiboPlugin extends CordovaPlugin {
	com.b.a.a.e weiboApi;
	public static CallbackContext weiboCallback;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean flag = false;
		weiboCallback = callbackContext;

		a_2 loadedWeiboToken = AuthPrefs
				.loadWeiboToken(cordova.getActivity());
		if (action.equalsIgnoreCase("login")) {
			// 创建微博实例
			weiboApi = com.b.a.a.e.a("YOUR_WEIBO_APP_KEY",
					"http://www.sina.com");

			// 当前应用程序已经被授权
			if (loadedWeiboToken.a()) {
				weiboCallback.success();
			} else {
				// 在UI线程中发起授权
				SinaWeiboLoginRunnable r = new SinaWeiboLoginRunnable(
						MelonSinaWeiboPlugin.this);
				cordova.getActivity().runOnUiThread(r);
			}
			return true;
		} else if (action.equalsIgnoreCase("callFunc")) {
			com.b.a.a.m params = new com.b.a.a.m();
			try {
				// args[0] is appended to the fixed API base, for example "users/show.json".
				String requestUrl = "https://api.weibo.com/2/"
						+ args.getString(0);

				// Only the user-profile endpoint gets the stored uid, and it is added before the
				// caller's keys.
				if ("https://api.weibo.com/2/users/show.json".equals(requestUrl)) {
					params.a("uid", AuthPrefs.getWeiboUid(cordova
							.getActivity()));
				}

				String httpMethod = args.getString(1);
				// args[2] is a JSON object whose values are each read as strings.
				JSONObject jsonTmp = args.getJSONObject(2);

				Iterator<String> it = jsonTmp.keys();
				while (it.hasNext()) {
					String key = it.next();
					params.a(key, jsonTmp.getString(key));
				}

				// The stored token is always added last.
				params.a("access_token", loadedWeiboToken.b());

				com.b.a.a.a.a.a(requestUrl, params, httpMethod,
						new SinaWeiboRequestListener(
								MelonSinaWeiboPlugin.this));

				return true;
			} catch (Exception e) {
				weiboCallback.error(e.getMessage());
				return true;
			}
		} else if (action.equalsIgnoreCase("logout")) {
			AuthPrefs.clearWeiboLogin(cordova.getActivity());

			// The sync manager instance is created before CookieManager is used; removeAllCookie
			// then clears every WebView cookie, not just Weibo's.
			CookieSyncManager
					.createInstance(cordova.getActivity()
							.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

			weiboCallback.success("取消微博授权成功！");
			return true;
		}

		return flag;
	}
}
