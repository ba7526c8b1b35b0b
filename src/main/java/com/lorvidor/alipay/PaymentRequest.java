/*
 * Hands the signed order to Wallet.pay and posts whatever string it returns to the handler's
 * thread as message what, so the caller reads the outcome there. pay always returns true.
 */
package com.lorvidor.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.standin.Wallet;

/**
 * 把签好名的订单交给支付宝钱包。
 *
 */
public class PaymentRequest {

	/**
	 * The wallet's result string reaches handler as message what; returns true once the order is
	 * handed over.
	 */
	public boolean pay(String order, Handler handler, int what, Activity activity) {
		String result = Wallet.pay(activity, order);
		handler.obtainMessage(what, result).sendToTarget();
		return true;
	}
}
