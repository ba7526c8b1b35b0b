/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): WeChat's auth
 * answer: user name d, token e and state f, from the intent extras wx_username, wx_token and
 * wx_state.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class j extends b {
	public String d;
	public String e;
	public String f;

	j(Bundle extras) {
		super(extras);
		d = extras.getString("wx_username");
		e = extras.getString("wx_token");
		f = extras.getString("wx_state");
	}
}
