/*
 * Fetches a URL by HTTP GET into a temporary file under external storage, renames it to its final
 * name, and reports to the handler: what 1 with the absolute path, or what 0. Each exit sends the
 * one Message made at the start exactly once, so the handler gets one result per run. The final
 * name only appears after the whole body has been copied.
 */
package com.lorvidor.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 异步下载文件并通过Handler返回
 *
 */
public class DownloadThread extends Thread {

	/**
	 * 下载目录
	 */
	private String downloadDir = Environment.getExternalStorageDirectory() + "/lifotang/download/";
    private String url;
    private Handler handler;
    
    /**
     * 文件下载完成后的文件名
     */
    private String finalFileName;
    
    /**
     * 文件下载过程中的临时文件名
     */
    private String tempFileName;
    
    public DownloadThread(String url, Handler handler) {
    	this.url = url;
    	this.handler = handler;
    	
    	finalFileName = AppUtil.getFileName(url);
    	tempFileName = AppUtil.getTempFileName(url);
    }
    
    
	@Override
	public void run() {
		Message msg = new Message();
		File downloadDirFile = new File(downloadDir);
		// If the folder can't be made, createNewFile below throws and the run reports what 0.
		if(!downloadDirFile.exists()) {
			downloadDirFile.mkdirs();
		}
    	File finalFile = new File(downloadDir + finalFileName);
    	File tempFile = new File(downloadDir + tempFileName);
    	if(!tempFile.exists()) {
    		try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 0;
				handler.sendMessage(msg);
				return;
			}
    	}
		
		HttpGet request = new HttpGet(url);
		HttpClient httpClient = HttpClientFactory.getHttpClient();
		try{
			
			HttpResponse response = httpClient.execute(request);
			
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				File outFile = new File(downloadDir + tempFileName);
				if(!outFile.exists()) {
					outFile.createNewFile();
				}
				// FileOutputStream truncates the temp file, so bytes left by an earlier attempt
				// are overwritten rather than appended.
				FileOutputStream fos = new FileOutputStream(outFile);
				
				byte[] buffer = new byte[1024];

				int len = -1;
				
				while((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				
				fos.flush();
				fos.close();
				is.close();
				
			} else {
				request.abort();
				msg.what = 0;
				handler.sendMessage(msg);
				return;
			}
		} catch(Exception e) {
			e.printStackTrace();
			msg.what = 0;
			handler.sendMessage(msg);
			return;
		} 
		
		if(tempFile.renameTo(finalFile)) {
			msg.what = 1;
			msg.obj = finalFile.getAbsolutePath();
			handler.sendMessage(msg);
		} else {
			msg.what = 0;
			handler.sendMessage(msg);
		}
		
	}
}
