/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): a text to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject {
	public String text;
}
