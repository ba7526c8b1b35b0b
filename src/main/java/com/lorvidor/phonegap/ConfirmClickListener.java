/*
 * Closes the picker dialog and sends the picker's current province and then city as a two-element
 * JSONArray to the plugin's callbackContext success.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.view.View;

import org.json.JSONArray;

class ConfirmClickListener implements View.OnClickListener {
	final CityPickerRunnable picker;
	private final Dialog dialog;
	ConfirmClickListener(CityPickerRunnable cityPickerRunnable, Dialog dialog) {
		picker = cityPickerRunnable;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		JSONArray arr = new JSONArray();
		arr.put(picker.province);
		arr.put(picker.city);
		picker.plugin.callbackContext.success(arr);
	}
}
