/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): what the app
 * implements to take the answer to an API request.
 */
package com.b.a.a.a;

import com.b.a.a.l;

public interface h {
	void a(l e);

	void a(String response);
}
