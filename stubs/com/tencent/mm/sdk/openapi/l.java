/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): the app's request
 * to share message b in scene c (1 friends' timeline), transaction a_3.
 */
package com.tencent.mm.sdk.openapi;

public class l extends a {
	public String a_3;
	public WXMediaMessage b;
	public int c;

	@Override
	public int a() {
		return 2;
	}
}
