/*
 * Plain stand-in for the Tencent QQ open SDK (sign-in/share service, not rebuilt): the app's
 * handle on QQ. This device has no QQ app and no QQ service: login answers cancelled, as when the
 * user backs out, and every API request answers with an error; the kept openid and token are
 * ignored.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class c {
	c() {
	}

	public static c a(String appId, Context context) {
		return new c();
	}

	public void a(String openId) {
	}

	public void a(String token, String expiresIn) {
	}

	/** Login. */
	public void a(Activity activity, String scope, b listener) {
		listener.onCancel();
	}

	/** An API request. */
	public void a(String graphPath, Bundle params, String httpMethod, a listener, Object state) {
		listener.a(new IOException("QQ服务不可用"), state);
	}

	/** A result for the login screen, which this stand-in never opens. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
