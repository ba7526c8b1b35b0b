/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): a message to share:
 * one media object, title, description and thumbnail.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
