/*
 * Performs the same download as DownloadThread, split over AsyncTask steps. onPreExecute, on the
 * UI thread, makes the folder and the temp file. doInBackground calls downloadFile, which returns
 * the temp path or null. onPostExecute passes that to notifyResult, which renames the file and
 * sends what 1 with the final path, or what 0.
 */
package com.lorvidor.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 异步下载文件并通过Handler返回
 *
 */
public class FileDownloadTask extends AsyncTask {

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
    
    public FileDownloadTask(String url, Handler handler) {
    	this.url = url;
    	this.handler = handler;
    	
    	finalFileName = AppUtil.getFileName(url);
    	tempFileName = AppUtil.getTempFileName(url);
    }
    
    /**
     * 下载构造时指定的URL到临时文件，如果下载失败，返回null。
     * @return 下载成功返回临时文件的路径，否则返回null。
     */
    protected String downloadFile(String... urls) {
		
		HttpGet request = new HttpGet();
		HttpClient httpClient = HttpClientFactory.getHttpClient();
		try{
			// A malformed url makes new URI throw, which the catch below turns into null.
			request.setURI(new URI(this.url));
			HttpResponse response = httpClient.execute(request);
			
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				File tempFile = new File(downloadDir + tempFileName);
				FileOutputStream fos = new FileOutputStream(tempFile);
				
				byte[] buffer = new byte[1024];
				int len = -1;
				
				// The finally closes both streams even when read, write or sleep throws; the
				// exception then reaches the outer catch and yields null.
				try {
					while((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
						// Each read yields at most 1024 bytes, so a 100 KB body takes at least 100
						// passes of 100 ms, about 10 s.
						Thread.sleep(100);
					}
					
					fos.flush();
				} finally {
					fos.close();
					is.close();
				}
				
				return downloadDir + tempFileName;
			}
		} catch(Exception e) {
			e.printStackTrace();
			request.abort();
			return null;
		} 
		
		// Reached only when the status is not 200.
		httpClient.getConnectionManager().closeExpiredConnections();
		request.abort();
		return null;
	}
    
    protected void notifyResult(String path) {
    	 Message msg = new Message();
    	
		if(path == null) {
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			
			File finalFile = new File(downloadDir + finalFileName);
			File tempFile = new File(downloadDir + tempFileName);
			
			if(tempFile.renameTo(finalFile)) {
				msg.what = 1;
				msg.obj = finalFile.getAbsolutePath();
				handler.sendMessage(msg);
			} else {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
		
		super.onPostExecute(path);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadFile();
	}

	@Override
	protected void onPostExecute(Object o) {
		notifyResult((String)o);
	}

	@Override
	protected void onPreExecute() {
		Message msg = new Message();
		File downloadDirFile = new File(downloadDir);
		if(!downloadDirFile.exists()) {
			downloadDirFile.mkdirs();
		}
    	File tempFile = new File(downloadDir + tempFileName);
    	if(!tempFile.exists()) {
    		try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 0;
				handler.sendMessage(msg);
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
				// notifyResult does not send a second result.
				this.cancel(true);
				return;
			}
    	}
    	
		super.onPreExecute();
	}
}
