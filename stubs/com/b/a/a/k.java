/*
 * Plain stand-in for the Sina Weibo SDK (sign-in/share service, not rebuilt): a login screen error.
 */
package com.b.a.a;

public class k extends Exception {
}
