/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): an access token,
 * b(), and the time it expires, d(), in epoch milliseconds; a() tells whether it can still be
 * used.
 */
package com.b.a.a;

public class a_2 {
	private String token = "";
	private long expiresTime;

	public a_2() {
	}

	/** expiresIn: seconds from now. */
	public a_2(String token, String expiresIn) {
		c(token);
		a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
	}

	public boolean a() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String b() {
		return token;
	}

	public void c(String token) {
		this.token = token;
	}

	public long d() {
		return expiresTime;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
