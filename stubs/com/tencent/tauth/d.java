/*
 * Plain stand-in for the Tencent QQ open SDK (sign-in/share service, not rebuilt): a login error;
 * b is its message.
 */
package com.tencent.tauth;

public class d {
	public String b;
}
