/*
 * Records whether the wallet package is installed. prepare queries the package manager once and
 * isAvailable reports that result, which stays false until prepare has run.
 */
package com.lorvidor.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.standin.Wallet;

/**
 * 查找已安装的支付宝钱包。
 *
 */
public class PaymentClient {

	private final Context context;
	private boolean available;

	public PaymentClient(Context context) {
		this.context = context;
	}

	/**
	 * Looks the wallet up in the package manager; isAvailable() gives the result.
	 */
	public void prepare() {
		try {
			context.getPackageManager().getPackageInfo(Wallet.PACKAGE_NAME, 0);
			available = true;
		} catch (PackageManager.NameNotFoundException e) {
			available = false;
		}
	}

	public boolean isAvailable() {
		return available;
	}
}
