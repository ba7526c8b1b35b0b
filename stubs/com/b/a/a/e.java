/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): the app's handle on
 * Weibo. This device has no Weibo app: login answers cancelled, as when the user backs out.
 */
package com.b.a.a;

import android.app.Activity;

public class e {
	e() {
	}

	public static e a(String appKey, String redirectUrl) {
		return new e();
	}

	/** Login. */
	public void a(Activity activity, g listener) {
		listener.a();
	}
}
