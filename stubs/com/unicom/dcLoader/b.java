/*
 * Plain stand-in for China Unicom's pay SDK (billing service, not rebuilt): what the app
 * implements to hear from pay; resultCode 1 done, 2 failed, 3 cancelled.
 */
package com.unicom.dcLoader;

public interface b {
	void a(String transactionId, int resultCode, int payCode, String tip);
}
