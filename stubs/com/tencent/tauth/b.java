/*
 * Plain stand-in for the Tencent QQ open SDK (sign-in/share service, not rebuilt): what the app
 * implements to take the answer to a login.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface b {
	void onCancel();

	void onComplete(JSONObject response);

	void onError(d e);
}
