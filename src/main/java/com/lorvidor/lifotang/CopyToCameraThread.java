/*
 * Copies an already downloaded image from lifotang/download to DCIM/Camera on external storage on
 * a background thread, then reports to handler: what 1 with the destination path in obj on
 * success, 0 on failure, and 2 when a file of that name already exists in the camera folder, which
 * is left untouched.
 */
package com.lorvidor.lifotang;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CopyToCameraThread extends Thread {
	final BigImageActivity activity;
	String path;
	Handler handler;

	public CopyToCameraThread(
			BigImageActivity activity,
			String path,
			Handler handler) {
		this.activity=activity;
		this.path = path;
		this.handler = handler;
	}

	public void run() {
		Message message = new Message();
		String fromPath = Environment.getExternalStorageDirectory()
				+ "/lifotang/download/" + path;
		String toPath = Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera/" + path;
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera");
		// The camera folder is created on demand; if mkdirs fails, what 0 is sent and nothing is
		// copied.
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				message.what = 0;
				handler.sendMessage(message);
				return;
			}
		}
		File oldFile = new File(fromPath);
		File newFile = new File(toPath);
		if (!newFile.exists()) {
			try {
				if (newFile.createNewFile()) {
					InputStream inputStream = new FileInputStream(oldFile);
					OutputStream outputStream = new FileOutputStream(newFile);
					// Copies in 1024-byte chunks until read returns -1; the finally closes both
					// streams even if a write throws.
					byte[] buffer = new byte[1024];
					int size = -1;
					try {
						while (true) {
							size = inputStream.read(buffer);
							if (size == -1)
								break;
							outputStream.write(buffer, 0, size);
						}
						outputStream.flush();
					} finally {
						inputStream.close();
						outputStream.close();
					}
					message.what = 1;
					message.obj = toPath;
				} else {
					message.what = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
				message.what = 0;
				newFile.delete();// 不留下空的目标文件，下次保存可重试
			}
		} else
			message.what = 2;
		handler.sendMessage(message);
	}
}
