/*
 * Cordova plugin that takes the "pay" action, matched without regard to case. It keeps the
 * callback and runs an AlipayPayRunnable on the UI thread with two string arguments and a double
 * amount taken from args. Results go back through callbackContext.
 */
package com.lorvidor.phonegap;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 支付宝钱包支付插件
 *
 */
public class MelonAlipayPlugin extends CordovaPlugin {
	CallbackContext callbackContext;
	@Override
	public boolean execute(String action, JSONArray  args,
			CallbackContext callbackContext) {
		if(action.equalsIgnoreCase("pay")){
			AlipayPayRunnable payTask;
			// The callback is stored on the plugin so AlipayPayRunnable, which is given this
			// plugin, can answer through it later.
			this.callbackContext=callbackContext;
			try {
				payTask = new AlipayPayRunnable(this,args.getString(0),args.getString(1),args.getDouble(2));
				cordova.getActivity().runOnUiThread(payTask);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Returns true for "pay" even when parsing the arguments failed; in that case only a stack
		// trace is printed and no result is sent.
		return action.equalsIgnoreCase("pay");
	}

}
