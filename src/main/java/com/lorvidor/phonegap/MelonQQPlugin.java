/*
 * Cordova plugin that connects JavaScript to QQ login, logout, sharing, posting and user-info
 * requests. Every call overwrites the static qqCallback, so it always holds the latest call's
 * callback. Login first checks the token cached in AuthPrefs and reuses it when still valid;
 * otherwise it posts QQLoginRunnable to the UI thread. Activity results are all forwarded to
 * qqApi.
 */
package com.lorvidor.phonegap;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lorvidor.util.AuthPrefs;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

public class MelonQQPlugin extends CordovaPlugin {
	com.tencent.tauth.c qqApi;
	public static CallbackContext qqCallback;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean flag = false;
		qqCallback = callbackContext;
		// Created on demand, so share, info and post calls have an API object even when login has
		// not run in this process.
		if (qqApi == null) {// 未登录时（如应用重启后）也要有API对象
			qqApi = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", cordova
					.getActivity().getApplicationContext());
		}

		if (action.equalsIgnoreCase("login")) {
			qqApi = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", cordova
					.getActivity().getApplicationContext());
			// 首先判断缓存中QQ授权信息是否可用（是否过期）
			if (AuthPrefs.isQqTokenValid(cordova.getActivity()
					.getApplicationContext())) {
				// 获取到用户数据
				SharedPreferences sp = AuthPrefs.getQqPrefs(cordova
						.getActivity().getApplicationContext());
				// 缓存token未过期
				long expires = (Long.parseLong(sp.getString("qq_expiresTime",
						"")) - System.currentTimeMillis()) / 1000;

				// QQ登录参数设置
				qqApi.a(sp.getString("qq_openid", ""));
				// The remaining lifetime is passed as a decimal seconds string: stored expiry in
				// milliseconds minus now, divided by 1000. For example, 3,600,000 ms ahead gives
				// "3600".
				qqApi.a(sp.getString("qq_token", ""),
						expires + "");
				// 用户已经授权
				qqCallback.success();
			} else {
				Runnable r = new QQLoginRunnable(this);
				cordova.getActivity().runOnUiThread(r);
			}
			return true;
		} else {
			/**
			 * 注销
			 */
			if (action.equalsIgnoreCase("logout")) {
				// Clears the stored QQ login through AuthPrefs.
				AuthPrefs.clearQqLogin(cordova.getActivity());
				qqCallback.success("取消QQ授权成功！");
				return true;
			} else if (action.equalsIgnoreCase("addShare")) {
				try {
					// args order is title, comment, summary, images, url; any exception, including
					// a missing argument, is returned as an error with its message.
					Bundle params = new Bundle();
					String title = args.getString(0);// 分享的标题
					String comment = args.getString(1); // 对分享内容的评论
					String summary = args.getString(2);// 分享的消息摘要
					String images = args.getString(3);// 分享的图片URL
					String url = args.getString(4); // 分享的链接
					params.putString("title", title);
					params.putString("url", url);
					params.putString("comment", comment);
					params.putString("images", images);
					params.putString("summary", summary);
					qqApi.a("share/add_share", params, "GET", new QQBaseListener(
							MelonQQPlugin.this), null);
					return true;
				} catch (Exception e) {
					qqCallback.error(e.getMessage());
					return true;
				}
			} else if (action.equalsIgnoreCase("getUserInfo")) {
				// This request sends no parameters.
				QQUserInfoListener userInfoListener = new QQUserInfoListener(
						MelonQQPlugin.this);
				qqApi.a("user/get_simple_userinfo", null, "GET",
						userInfoListener, null);
				return true;
			} else if (action.equalsIgnoreCase("addBlog")) {
				try {
					Bundle params = new Bundle();
					String title = args.getString(0);// 分享的标题
					String content = args.getString(1); // 分享内容
					params.putString("title", title);
					params.putString("content", content);
					qqApi.a("shuoshuo/add_topic", params, "GET",
							new QQBaseListener(MelonQQPlugin.this), null);
					return true;
				} catch (Exception e) {
					qqCallback.error(e.getMessage());
					return true;
				}
			}
		}
		// False for unrecognized actions.
		return flag;
	}

	/**
	 * 定义回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result regardless of request code.
		qqApi.a(requestCode, resultCode, data);
	}

}
