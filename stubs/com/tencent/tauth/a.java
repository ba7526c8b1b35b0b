/*
 * Plain stand-in for the Tencent QQ open SDK (sign-in/share service, not rebuilt): what the app
 * implements to take the answer to an API request.
 */
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface a {
	void a(JSONObject response, Object state);

	void a(JSONException e, Object state);

	void a(IOException e, Object state);

	void a(MalformedURLException e, Object state);

	void a(com.tencent.open.c e, Object state);

	void a(com.tencent.open.e e, Object state);

	void a(SocketTimeoutException e, Object state);

	void a(ConnectTimeoutException e, Object state);

	void a(Exception e, Object state);
}
