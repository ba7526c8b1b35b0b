/*
 * Hides MiddleImageActivity's progress dialog, and only for what 1 stores the Bitmap in obj and
 * shows it; other codes leave the image empty.
 */
package com.lorvidor.lifotang;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class MiddleImageHandler extends Handler {
	final MiddleImageActivity activity;

	MiddleImageHandler(MiddleImageActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.hideProgress();
		if (msg.what == 1) {
			activity.bitmap = (Bitmap) msg.obj;
			activity.image.setImageBitmap(activity.bitmap);
		}
	}
}
