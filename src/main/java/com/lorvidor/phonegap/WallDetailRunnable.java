/*
 * Shows a dialog with a post's author name and its content, then sends success on the callback it
 * was given and clears the stored reference.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.lifotang.R;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

class WallDetailRunnable implements Runnable {
	final MelonPlugin plugin;
	Context context;
	JSONObject post;
	CallbackContext callback;
	
	public WallDetailRunnable(MelonPlugin plugin, JSONObject post,
			CallbackContext callbackContext) {
		this.plugin = plugin;
		context = plugin.cordova.getActivity();
		this.post = post;
		callback = callbackContext;
	}

	@Override
	public void run() {		
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.wall_detail, null);
		
		dialog.setContentView(view);
		TextView user = (TextView) view.findViewById(R.id.user);
		TextView content = (TextView) view.findViewById(R.id.content);
        try {
			// post must contain user.name and content. If either is missing, the JSONException is
			// only printed, any text already set stays, and the dialog is still shown and success
			// still sent.
			user.setText("祝福人:" + post.getJSONObject("user").getString("name"));
	        content.setText("" + post.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Success is sent as soon as the dialog is shown, not when the dialog is closed.
		callback.success();
		callback = null;
	}
	
}
