/*
 * Forwards each outcome of an SDK request to the static MelonQQPlugin.qqCallback. A JSON result
 * becomes success with that object, and each of the eight exception overloads becomes error with
 * the exception's message. The plugin field is kept for subclasses; QQUserInfoListener reads it.
 */
package com.lorvidor.phonegap;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class QQBaseListener implements com.tencent.tauth.a {
	final MelonQQPlugin plugin;
	
	QQBaseListener(MelonQQPlugin melonQQPlugin) {
		plugin = melonQQPlugin;
	}

	@Override
	public void a(final JSONObject jsonObject, final Object msg) {
		// qqCallback is read when the result arrives, so the callback used is whichever one it
		// holds at that moment.
		MelonQQPlugin.qqCallback.success(jsonObject);
	}

	@Override
	public void a(JSONException e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(IOException e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(MalformedURLException e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(com.tencent.open.c e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(com.tencent.open.e e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(SocketTimeoutException e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(ConnectTimeoutException e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}

	@Override
	public void a(Exception e, final Object msg) {
		MelonQQPlugin.qqCallback.error(e.getMessage());
	}
	
}
