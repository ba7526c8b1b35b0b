/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): WeChat asking the
 * app for a message to share (type 3); its transaction a_3 travels in the intent extra
 * wx_transaction.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class d extends a {
	public String a_3;

	public d(Bundle extras) {
		if (extras != null) {
			a_3 = extras.getString("wx_transaction");
		}
	}

	@Override
	public int a() {
		return 3;
	}
}
