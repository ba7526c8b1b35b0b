/*
 * Hides the progress dialog; for what 1 only, decodes the downloaded file whose path is obj with
 * BitmapFactory and shows it in MiddleImageActivity.
 */
package com.lorvidor.lifotang;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

class MiddleImagePathHandler extends Handler {
	final MiddleImageActivity activity;

	MiddleImagePathHandler(MiddleImageActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.hideProgress();
		if (msg.what == 1) {
			String middleImagePath = msg.obj.toString();
			activity.bitmap = BitmapFactory.decodeFile(middleImagePath);
			activity.image.setImageBitmap(activity.bitmap);
		}
	}
}
