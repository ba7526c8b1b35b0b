/*
 * Keeps QQ and Weibo login state in two SharedPreferences files, one per service, and reads it
 * back. Each save writes its keys through one editor and a single commit, so they are stored
 * together. Each clear wipes that service's whole file. Reads fall back to empty text, 0, or a
 * fresh token object when nothing is stored.
 */
package com.lorvidor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.b.a.a.a_2;

/**
 * 保存QQ和微博SDK授权的状态信息
 *
 */
public class AuthPrefs {
	
	public static void clearQqLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_qq_sdk_android", Context.MODE_APPEND);
		Editor ed = settings.edit();
		ed.clear();
		ed.commit();
	}
	
	/**
	 * The uid sits in the Weibo file beside the token, so clearWeiboLogin also removes it, and
	 * getWeiboUid then returns 0.
	 */
	public static void saveWeiboUid(Context context, long uid) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_weibo_sdk_android", Context.MODE_APPEND);
		Editor ed = settings.edit();
		ed.putLong("uid", uid);
		ed.commit();
	}
	
	/**
	 * Stores the results of token.b() and token.d() under the keys that loadWeiboToken reads back
	 * into c and a.
	 */
	public static void saveWeiboToken(Context context, a_2 token) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_weibo_sdk_android", Context.MODE_APPEND);
		Editor ed = settings.edit();
		ed.putString("token", token.b());
		ed.putLong("expiresTime", token.d());
		ed.commit();
		
	}
	
	/**
	 * The expiry is kept as text, and isQqTokenValid later parses it with Long.parseLong, so it
	 * must be a decimal integer.
	 */
	public static void saveQqLogin(Context context, String token, String openId, String expiresTime) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_qq_sdk_android", Context.MODE_APPEND);
		Editor ed = settings.edit();
		ed.putString("qq_openid", openId);
		ed.putString("qq_token", token);
		ed.putString("qq_expiresTime", expiresTime);
		ed.commit();
	}
	
	public static void clearWeiboLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_weibo_sdk_android", Context.MODE_APPEND);
		Editor ed = settings.edit();
		ed.clear();
		ed.commit();
	}
	
	public static a_2 loadWeiboToken(Context context) {
		a_2 token = new a_2();
		SharedPreferences settings = context.getSharedPreferences("lifotang_weibo_sdk_android", Context.MODE_APPEND);
		token.c(settings.getString("token", ""));
		token.a(settings.getLong("expiresTime", 0));
		return token;
	}
	
	public static long getWeiboUid(Context context) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_weibo_sdk_android", Context.MODE_APPEND);
		return settings.getLong("uid", 0);
	}
	
	public static boolean isQqTokenValid(Context context) {
		SharedPreferences settings = context.getSharedPreferences("lifotang_qq_sdk_android", Context.MODE_APPEND);
		
		// At least a full second must remain. An expiry 1500 ms after now gives 1500/1000 = 1, so
		// the result is true; at 999 ms the division gives 0, so the result is false. A missing
		// value reads as "0" and gives false.
		return ((Long.parseLong(settings.getString("qq_expiresTime", "0")) - System.currentTimeMillis()) / 1000) > 0;
	}
	
	public static SharedPreferences getQqPrefs(Context context) {
		return context.getSharedPreferences("lifotang_qq_sdk_android", Context.MODE_APPEND);
	}
}
