/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): what the app
 * implements to take WeChat's requests and answers.
 */
package com.tencent.mm.sdk.openapi;

public interface g {
	void a(a req);

	void a(b resp);
}
