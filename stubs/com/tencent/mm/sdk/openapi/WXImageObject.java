/*
 * Plain stand-in for the WeChat open SDK (sign-in/share service, not rebuilt): an image to share,
 * as PNG bytes or a file path.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {
	private byte[] imageData;
	private String imagePath;

	public WXImageObject() {
	}

	public WXImageObject(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}

	public void setImagePath(String path) {
		imagePath = path;
	}
}
