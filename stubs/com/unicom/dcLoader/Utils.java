/*
 * Plain stand-in for China Unicom's pay SDK (billing service, not rebuilt): init reports through
 * the listener that it has finished, every payment answers unpaid, exit has nothing to release. It
 * makes no network call: the log switches and address are ignored.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	private static Utils instance;

	Utils() {
	}

	public static synchronized Utils a() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** Init. */
	public void a(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String gameName, b listener) {
		listener.a("", 1, 0, "初始化完成");
	}

	/** Log switches and the log address. */
	public void a(Context context, boolean logEnabled, boolean logUpload, String logUrl) {
	}

	/** Pay. */
	public void a(Context context, String productCode, String orderId, String amount,
			String productName, String orderTime, String description, c kind, b listener) {
		listener.a(orderId, 2, 0, "未付费，支付未完成");
	}

	/** Exit. */
	public void a(Context context) {
	}
}
