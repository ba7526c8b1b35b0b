/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): a request between
 * WeChat and the app; a() gives its type (1 auth, 2 send message, 3 WeChat asks the app for a
 * message).
 */
package com.tencent.mm.sdk.openapi;

public abstract class a {
	public abstract int a();
}
