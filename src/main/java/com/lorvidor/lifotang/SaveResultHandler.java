/*
 * Turns CopyToCameraThread's result codes into toasts after hiding the progress dialog: 0 is a
 * failure, 1 a success naming the saved path from obj, 2 a file already present; other codes show
 * nothing.
 */
package com.lorvidor.lifotang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SaveResultHandler extends Handler{
	final BigImageActivity activity;
	SaveResultHandler(BigImageActivity activity){
		this.activity=activity;
	}
	public void handleMessage(Message msg) {
		activity.hideProgress();
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "保存失败，失败原因：系统错误",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			String message = msg.obj.toString();
			Toast.makeText(activity, "保存成功，文件存储在'" + message + "'",
					Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "文件已经存储", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
