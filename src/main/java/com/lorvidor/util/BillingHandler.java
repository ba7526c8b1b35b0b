/*
 * Forwards billing messages to the static MelonMMBillingPlugin.callbackContext on this handler's
 * looper, first dismissing the plugin's progress dialog. Messages whose what is neither 10000 nor
 * 10001 are ignored.
 */
package com.lorvidor.util;

import android.os.Handler;
import android.os.Message;

import com.lorvidor.phonegap.MelonMMBillingPlugin;

/**
 * 将计费回调的结果转交给插件的回调上下文。
 *
 */
public class BillingHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch(msg.what) {
		
			case 10000:
				MelonMMBillingPlugin.dismissProgressDialog();
				MelonMMBillingPlugin.callbackContext.success((String)msg.obj);
				break;
			
			case 10001:
				MelonMMBillingPlugin.dismissProgressDialog();
				// When arg1 is 0 it replies with fixed text; any other value passes obj as the
				// error.
				if(msg.arg1 == 0) {
					MelonMMBillingPlugin.callbackContext.success("支付成功！");
				} else {
					MelonMMBillingPlugin.callbackContext.error((String)msg.obj);
				}
				break;
		}
	}
}
