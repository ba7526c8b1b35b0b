/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): the app's handle on
 * WeChat. This device has no WeChat app: nothing registers and nothing is sent. handleIntent,
 * a(Intent, g), reads what WeChat put in the intent (extra wx_type: 3 a request for a message, 1
 * an auth answer, 2 a send answer) and hands it to the app's g.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

public class f {

	f() {
	}

	/** Whether the WeChat app is installed. */
	public boolean b() {
		return false;
	}

	/** The WeChat app's API level; 0 without WeChat. */
	public int c() {
		return 0;
	}

	/** Registers the app id with WeChat. */
	public boolean a(String appId) {
		return false;
	}

	public void a() {
	}

	/** Sends a request to WeChat. */
	public boolean a(a req) {
		return false;
	}

	/** Sends an answer to WeChat. */
	public boolean a(b resp) {
		return false;
	}

	public void a(Intent intent, g handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		int type = extras == null ? 0 : extras.getInt("wx_type");
		if (type == 3) {
			handler.a(new d(extras));
		} else if (type == 1) {
			handler.a(new j(extras));
		} else if (type == 2) {
			handler.a(new b(extras));
		}
	}
}
