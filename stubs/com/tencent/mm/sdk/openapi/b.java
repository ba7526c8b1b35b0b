/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): an answer between
 * WeChat and the app: a_3 is its code (0 done, -2 cancelled, -4 refused), c its transaction. An
 * answer that WeChat hands over travels in the intent extras wx_type, wx_errcode and
 * wx_transaction.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class b {
	public int a_3;
	public String c;

	public b() {
	}

	b(Bundle extras) {
		a_3 = extras.getInt("wx_errcode");
		c = extras.getString("wx_transaction");
	}
}
