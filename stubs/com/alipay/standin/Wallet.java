/*
 * Plain stand-in for the Alipay wallet app (a payment app outside the project, not rebuilt): it
 * counts as installed when the package manager knows PACKAGE_NAME, and it answers every order
 * unpaid, in the wallet's result format resultStatus={..};memo={..};result={..}.
 */
package com.alipay.standin;

import android.content.Context;

public final class Wallet {
	public static final String PACKAGE_NAME = "com.alipay.standin.wallet";

	private Wallet() {
	}

	/** Takes a signed order and answers with the wallet's result string. */
	public static String pay(Context caller, String signedOrder) {
		// Ignores caller and order, unlike a real wallet.
		return "resultStatus={4000};memo={未付款};result={}";
	}
}
