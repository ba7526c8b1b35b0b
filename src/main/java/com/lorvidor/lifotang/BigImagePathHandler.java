package com.lorvidor.lifotang;

import android.os.Handler;
import android.os.Message;

class BigImagePathHandler extends Handler{
	final BigImageActivity activity;
	
	BigImagePathHandler(BigImageActivity activity){
		this.activity=activity;
	}
	/**
	 * Only what == 1 carries a file path to decode; what == 0, a failed download, shows the
	 * failure toast, and other codes just hide the dialog.
	 */
	public void handleMessage(Message msg) {
		activity.hideProgress();
		if (msg.what == 1) {
			String fullPath = msg.obj.toString();
			activity.bitmap = activity.decodeBitmap(fullPath, 1);
			activity.showBitmap(activity.bitmap);
		} else if (msg.what == 0) {
			activity.showBitmap(null);
		}
	}
}
