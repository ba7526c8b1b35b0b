/*
 * Plain stand-in for the Tencent QQ open SDK (sign-in/share service, not rebuilt): one kind of
 * API error, which the app's listener takes on its own.
 */
package com.tencent.open;

public class e extends Exception {
}
