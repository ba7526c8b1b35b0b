/*
 * Downloads an image on its own thread and reports to the handler: what 1 with the Bitmap in obj,
 * or what 0 when the URL cannot be opened. If decoding throws an Error, it retries with the sample
 * size doubled and reopens the URL each time.
 */
package com.lorvidor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 异步下载图片并通过Handler返回图片
 *
 */
public class BitmapLoaderThread extends Thread {

	private Bitmap bitmap = null;
    private String url;
    private Handler handler;
    
    public BitmapLoaderThread(String url, Handler handler) {
    	this.url = url;
    	this.handler = handler;
    }
    
    /**
     * 如果图片过大则压缩之
     * @param url 图片地址
     * @param scaleSize 采样率
     */
    private void loadBitmap(String url, int scaleSize) {
    	InputStream is = null;
    	try {
			is = new URL(url).openStream();
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			return;
		}
    	
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	opts.inSampleSize = scaleSize;
    	opts.inJustDecodeBounds = false;
    	
    	try {
    		bitmap = BitmapFactory.decodeStream(is, null, opts);
    	} catch(Error error) {
    		Log.i("test", "bitmap error");
    		// Sample sizes go 1, 2, 4 and so on, and at 4 a 4000x3000 image decodes to about
    		// 1000x750. The finally below still closes this attempt's stream after the retry
    		// returns.
    		loadBitmap(url, scaleSize * 2);
    		return;
    	} finally {
    		try {
    			is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	Message msg = new Message();
		msg.what = 1;
		msg.obj = bitmap;
		handler.sendMessage(msg);
    }
    
	@Override
	public void run() {
	    loadBitmap(url, 1);
	}
}
