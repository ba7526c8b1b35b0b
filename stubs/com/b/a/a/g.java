/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): what the app
 * implements to take the answer to a login.
 */
package com.b.a.a;

import android.os.Bundle;

public interface g {
	/** Cancelled. */
	void a();

	/** Done: access_token, expires_in and uid. */
	void a(Bundle values);

	void a(k e);

	void a(l e);
}
