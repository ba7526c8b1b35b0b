/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): a Weibo error.
 */
package com.b.a.a;

public class l extends Exception {
	public l(String message) {
		super(message);
	}
}
