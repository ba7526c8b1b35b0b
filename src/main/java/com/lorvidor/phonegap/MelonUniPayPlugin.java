/*
 * Cordova plugin for the Unicom payment SDK. init and pay post runnables to the UI thread, while
 * exit calls the SDK directly and answers at once. Each call overwrites the static payCallback.
 */
package com.lorvidor.phonegap;

import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MelonUniPayPlugin extends CordovaPlugin {
	public static CallbackContext payCallback;// 联通sdk支付
	Format dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean flag = false;
		payCallback = callbackContext;

		if (action.equalsIgnoreCase("init")) {
			// init
			cordova.getActivity().runOnUiThread(new UniPayInitRunnable(this));
			return true;
		} else if (action.equalsIgnoreCase("pay")) {
			try {
				// args order is price, orderType, orderRemark, userId, productCode; if any is
				// missing, the error "未知错误！" is returned.
				String price = args.getString(0);
				String orderType = args.getString(1);
				String orderRemark = args.getString(2);
				String userId = args.getString(3);
				String productCode = args.getString(4);
				Runnable r = new UniPayRunnable(this, price, orderType,
						orderRemark, userId, productCode);
				cordova.getActivity().runOnUiThread(r);
			} catch (JSONException e) {
				e.printStackTrace();
				payCallback.error("未知错误！");
			}
			return true;
		} else if (action.equalsIgnoreCase("exit")) {
			// 退出
			Utils.a().a(cordova.getActivity());
			// Success is sent as soon as the SDK call returns.
			payCallback.success("成功退出！");
			return true;
		}
		// False for unrecognized actions.
		return flag;
	}

}
