/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): the app's auth
 * request: transaction a_3 (WeChat's answer carries it back as c), scope b, state c.
 */
package com.tencent.mm.sdk.openapi;

public class i extends a {
	public String a_3;
	public String b;
	public String c;

	@Override
	public int a() {
		return 1;
	}
}
