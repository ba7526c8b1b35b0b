/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): the app's answer to
 * WeChat's request for a message: the message d for the transaction c.
 */
package com.tencent.mm.sdk.openapi;

public class e extends b {
	public WXMediaMessage d;
}
