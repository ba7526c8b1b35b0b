/*
 * Does nothing until the big image's bitmap is loaded; then it shows the saving dialog and starts
 * CopyToCameraThread with bigUrl's file name, reporting to saveHandler.
 */
package com.lorvidor.lifotang;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvidor.util.AppUtil;

// 保存图片到本地
class SaveClickListener implements View.OnClickListener{
	final BigImageActivity activity;
	SaveClickListener(BigImageActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		Bitmap bitmap = activity.bitmap;
		if (bitmap != null) {
			String fileName = AppUtil.getFileName(activity.bigUrl);
			activity.progressDialog.setMessage("图片保存中...");
			activity.progressDialog.show();
			new CopyToCameraThread(activity, fileName, activity.saveHandler)
					.start();
		}
	}
}
