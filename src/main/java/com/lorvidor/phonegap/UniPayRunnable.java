/*
 * Holds one order's product code, order id, amount, name and description. run makes two
 * Utils.a().a calls on the plugin's activity: first with two flags and a fixed string, then with
 * the order fields and a new UniPayListener that reports to payCallback.
 */
package com.lorvidor.phonegap;

import com.unicom.dcLoader.Utils;

import java.util.Date;

class UniPayRunnable implements Runnable {
	final MelonUniPayPlugin plugin;
	String productCode;
	String orderId;
	String amount;
	String productName;
	String description;
	public UniPayRunnable(MelonUniPayPlugin melonUniPayPlugin,
			String productCode, String orderId, String productPrice,
			String productName, String productDesc) {
		plugin = melonUniPayPlugin;
		this.productCode = productCode;
		this.orderId = orderId;
		amount = productPrice;
		this.productName = productName;
		description = productDesc;
	}
	@Override
	public void run() {
		Utils.a().a(plugin.cordova.getActivity(), true, false,
				"http://123.125.219.84/log-app/test");
		// The sixth argument is the current time formatted with the plugin's dateFormat, followed
		// by ten zeros.
		Utils.a().a(plugin.cordova.getActivity(), productCode,
				orderId, amount, productName,
				plugin.dateFormat.format(new Date())
				+ "0000000000", description, com.unicom.dcLoader.c.single,
				new UniPayListener(plugin));
	}
}
