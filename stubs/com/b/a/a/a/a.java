/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): runs an API request.
 * There is no Weibo service here: every request answers with an error.
 */
package com.b.a.a.a;

import com.b.a.a.l;
import com.b.a.a.m;

public class a {
	public static void a(String url, m params, String httpMethod, h listener) {
		listener.a(new l("微博服务不可用"));
	}
}
