/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): the parameters of an
 * API request.
 */
package com.b.a.a;

import java.util.LinkedHashMap;

public class m {
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public void a(String key, String value) {
		values.put(key, value);
	}

	public void a(String key, long value) {
		values.put(key, String.valueOf(value));
	}
}
