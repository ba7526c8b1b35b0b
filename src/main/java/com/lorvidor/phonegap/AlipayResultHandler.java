/*
 * Turns a payment result message into success or error on the owning plugin's callbackContext, and
 * closes the runnable's progress dialog first.
 */
package com.lorvidor.phonegap;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class AlipayResultHandler extends Handler {
	
	final AlipayPayRunnable task;

	AlipayResultHandler(AlipayPayRunnable alipayPayRunnable) {
		task = alipayPayRunnable;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			String resultInfo = (String) msg.obj;
			String resultStatus = "";
			// The status is the text from index 14 up to the first "};memo=". Only "9000" counts
			// as success. If that marker is missing, indexOf returns -1 and substring throws; the
			// catch only prints, so no callback is sent.
			int startAt = 14;
			int endAt = resultInfo.indexOf("};memo=");
			resultStatus = resultInfo.substring(startAt, endAt);
			task.dismissProgress();
			if (resultStatus.equals("9000")) {
				task.plugin.callbackContext.success();
			} else {
				JSONObject errorObject = new JSONObject();
				errorObject.put("data", "支付失败");
				task.plugin.callbackContext.error(errorObject);
			}
			super.handleMessage(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
