/*
 * Decodes the file at path through activity.decodeBitmap on its own thread and sends whatever that
 * returns as the message obj, with what left at its default 0.
 */
package com.lorvidor.lifotang;

import android.os.Handler;
import android.os.Message;

class BitmapLoadThread extends Thread{
	private String path;
	private Handler handler;
	final BigImageActivity activity;
	
	public BitmapLoadThread(BigImageActivity activity,String path,
			Handler handler) {
		this.activity=activity;
		this.path = path;
		this.handler = handler;
	}

	public void run() {
		// The handler stores it in activity.bitmap on the UI thread.
		Message message = new Message();
		message.obj = activity.decodeBitmap(path, 1);
		handler.sendMessage(message);
	}
}
