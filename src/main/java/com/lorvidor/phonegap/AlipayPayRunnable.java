/*
 * Builds a quoted key=value order string, signs it through AlipayConfig and passes the signed
 * string to PaymentRequest.pay together with an AlipayResultHandler. The handler is created in the
 * constructor around this runnable, so it can later call dismissProgress and the plugin's
 * callbackContext. progressDialog is state shared with that handler: run opens it after pay
 * returns true, and the handler or the failure path closes it.
 */
package com.lorvidor.phonegap;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.lorvidor.alipay.AlipayConfig;
import com.lorvidor.alipay.DialogHelper;
import com.lorvidor.alipay.PaymentClient;
import com.lorvidor.alipay.PaymentRequest;
import com.lorvidor.lifotang.R;

import java.net.URLEncoder;

class AlipayPayRunnable implements Runnable {
	final MelonAlipayPlugin plugin; 
	ProgressDialog progressDialog;
	PaymentClient payClient;
	String subject;
	String body;
	double price;		
	private Handler handler;

	public AlipayPayRunnable(MelonAlipayPlugin melonAlipayPlugin,
			String subject, String body, double price) {
		this.plugin = melonAlipayPlugin;
		progressDialog = null;
		handler = new AlipayResultHandler(this);
		payClient = new PaymentClient(melonAlipayPlugin.cordova.getActivity());
		this.subject = subject;
		this.body = body;
		this.price = price;
	}

	/**
	 * Joins seven key="value" pairs with '&' in a fixed order and inserts the values between the
	 * quotes exactly as given. price is turned into text by Double.toString, so 12.5 gives
	 * total_fee="12.5" and 10 gives total_fee="10.0".
	 */
	String buildOrderString(String subject, String body, double price) {
		String strOrderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + AlipayConfig.getOutTradeNo() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + subject + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + body + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + price + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + "http://notify.example/index.jsp" + "\"";
		return strOrderInfo;
	}

	/**
	 * Can be called more than once, because the field is set to null after the dialog is
	 * dismissed. Exceptions from dismiss are printed and not rethrown.
	 */
	void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		payClient.prepare();
		// When isAvailable() is false after prepare(), run ends without a dialog, a toast or a
		// callback.
		if (payClient.isAvailable()) {
			if (!AlipayConfig.hasPartnerAndSeller()) {
				DialogHelper.showDialog(plugin.cordova.getActivity(), "提示",
						"缺少partner或者seller", R.drawable.infoicon);
			} else {
				try {
					String orderString = buildOrderString(subject, body, price);
					// The sign type is passed to the signer and is also appended after the
					// URL-encoded, quoted sign field, which gives
					// orderString&sign="<encoded>"&<signType>.
					String signString = AlipayConfig.sign(AlipayConfig.getSignType(), orderString);
					String signedString = URLEncoder.encode(signString);
					String bindedInfo = orderString + "&sign=" + "\""
							+ signedString + "\"" + "&"
							+ AlipayConfig.getSignType();
					PaymentRequest paypal = new PaymentRequest();
					boolean gotoPay = paypal.pay(bindedInfo,
							handler, 1,
							plugin.cordova.getActivity());
					// The dialog is replaced only when pay returns true. A false return leaves no
					// dialog and sends no callback from here.
					if (gotoPay) {
						dismissProgress();
						progressDialog = DialogHelper.showProgress(plugin.cordova
								.getActivity(), null, "正在支付", false, true);
					}
				} catch (Exception ex) {
					// Failures in signing, encoding or pay close the dialog and show a toast, but
					// callbackContext is not called.
					dismissProgress();
					Toast.makeText(plugin.cordova.getActivity(), R.string.remote_call_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
