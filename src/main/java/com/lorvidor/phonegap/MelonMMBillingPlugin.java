/*
 * Cordova plugin for MM payments. "init" builds a BillingCallback around a BillingHandler, sets up
 * billingClient with an app id and key and starts a MMBillingStartTask on the UI thread. "pay"
 * runs a MMBillingPayTask with the first argument. Both tasks receive this plugin and answer
 * through the static callbackContext, which every execute call replaces. The static progressDialog
 * can be closed from anywhere through dismissProgressDialog.
 */
package com.lorvidor.phonegap;

import android.app.ProgressDialog;

import com.lorvidor.util.BillingCallback;
import com.lorvidor.util.BillingHandler;

import mm.purchasesdk.b_2;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * mm支付插件
 *
 */
public class MelonMMBillingPlugin extends CordovaPlugin {
	
	public BillingCallback helper;
	public b_2 billingClient;
	
	public static ProgressDialog progressDialog;
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		
		// Stored statically before the action is checked, so the latest call of any action owns
		// the callback that pending billing work reports to.
		MelonMMBillingPlugin.callbackContext=callbackContext;
		if(action.equalsIgnoreCase("init")){
			helper = new BillingCallback(new BillingHandler());
			billingClient= b_2.a();
			billingClient.a("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
			cordova.getActivity().runOnUiThread(new MMBillingStartTask(this));
			return true;
		}else if(action.equalsIgnoreCase("pay")){
			try {
				// "pay" assumes "init" has already set helper and billingClient; if the first
				// argument is missing, an error is sent instead.
				cordova.getActivity().runOnUiThread(new MMBillingPayTask(this,args.getString(0)));
			} catch (JSONException e) {
				e.printStackTrace();
				MelonMMBillingPlugin.callbackContext.error("未知错误！");
			}
			return true;
		}
		return false;
	}
	
	public static CallbackContext callbackContext;
	
	/**
	 * Does nothing when no dialog has been created or when it is already hidden.
	 */
	public static void dismissProgressDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
}
