/*
 * Handles a BigImageActivity load result: it hides the progress dialog, then what 0 toasts a
 * failure and what 1 stores and shows the Bitmap in obj; other codes only hide the dialog.
 */
package com.lorvidor.lifotang;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BigImageErrorHandler extends Handler{
	final BigImageActivity activity;
	BigImageErrorHandler(BigImageActivity activity){
		this.activity=activity;
	}
	public void handleMessage(Message msg) {
		activity.hideProgress();
		if (msg.what == 0) {
			Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 1) {
			activity.bitmap = (Bitmap) msg.obj;
			activity.showBitmap(activity.bitmap);
		}
	}
}
