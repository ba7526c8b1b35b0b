/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): gives the app its
 * handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class p {
	public static f a(Context context, String appId, boolean checkSignature) {
		return new f();
	}
}
