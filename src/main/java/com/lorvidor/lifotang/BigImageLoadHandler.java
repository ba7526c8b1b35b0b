/*
 * Handles the result of a local bitmap decode for BigImageActivity: a non-null Bitmap in obj is
 * shown at once, while null starts a DownloadThread for bigUrl that reports to the activity's
 * downloadHandler.
 */
package com.lorvidor.lifotang;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lorvidor.util.DownloadThread;

class BigImageLoadHandler extends Handler{
	final BigImageActivity activity;
	BigImageLoadHandler(BigImageActivity activity){
		this.activity=activity;
	}
	public void handleMessage(Message msg) {
		activity.hideProgress();
		activity.bitmap = (Bitmap) msg.obj;
		if (activity.bitmap != null)
			activity.showBitmap(activity.bitmap);
		else if (activity.progressDialog != null) {// null once the activity is destroyed
			activity.progressDialog.setMessage("图片加载中...");
			activity.progressDialog.show();
			new DownloadThread(activity.bigUrl, activity.downloadHandler)
					.start();
		}
	}
}
