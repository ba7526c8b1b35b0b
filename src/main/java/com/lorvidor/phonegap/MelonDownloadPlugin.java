/*
 * Cordova plugin that downloads one file to the update folder on external storage. execute checks
 * the URL argument, that external storage is mounted and that there is enough free space, takes
 * the file name from the URL and queues a DownloadTask on Cordova's thread pool. downloadFile
 * streams the response to disk and sends kept progress results (status 0) through sendProgress,
 * then a final result with status 1 or an error. The callback is static and is replaced on every
 * execute, so only the latest caller receives results.
 */
package com.lorvidor.phonegap;

import android.os.Environment;

import com.lorvidor.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载插件
 *
 */
public class MelonDownloadPlugin extends CordovaPlugin {
	
	/**
	 * Resolved once when the plugin is created, as lifotang/update/ under external storage, ending
	 * in a separator.
	 */
	String downloadDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"lifotang"+File.separator+"update"+File.separator;
	String fileName="";
	String url="";
	
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callback) {
		boolean result=false;
		// Stored before the action check, so even an unknown action replaces the callback an
		// earlier download is reporting to.
		callbackContext=callback;
		if(action.equals("download")){
				try {
					url=args.getString(0);
				} catch (JSONException e) {
					callbackContext.error("没有url或url数据有问题哦，亲!");
					return true;
				}
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					callbackContext.error("没有SD卡哦，亲!");
				}else{
					if(AppUtil.getFreeSpace()<=AppUtil.minFreeSpace){
						callbackContext.error("SD卡存储空间不足哦，亲!");
					}else{
						// Keeps the text after the last slash and drops any query; for example
						// ".../pkg/app.apk?v=2" gives "app.apk".
						fileName=url.substring(url.lastIndexOf("/")+1);
						if(fileName.indexOf("?")>=0){
							fileName=fileName.substring(0,fileName.indexOf("?"));
						}
						DownloadTask task=new DownloadTask(this);
						// DownloadTask receives this plugin and runs away from the WebView thread,
						// since the download blocks while it reads.
						cordova.getThreadPool().execute(task);
						
					}
				}
				// "download" always returns true, because every branch has already answered or
				// queued the task.
				result=true;
		}
		return result;
	}
	
	/**
	 * The directory is created if missing, an existing file of the same name is overwritten, and
	 * the body is copied in 1 KB chunks.
	 */
	final void downloadFile(String urlStr,String pathDir,String file){
		
		File path=new File(pathDir);
		if(!path.exists()){
			path.mkdirs();
		}
		
		File realSaveFile = new File(pathDir, file);
		
	    try {
	    	URL realUrl=new URL(urlStr);
	        HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();
	        conn.setRequestMethod("GET");
	        conn.connect();
	        InputStream is = conn.getInputStream();   // 准备好要下载的文件的流
	        byte[] bs = new byte[1024];   // 从输入流中读取数据的数组
	        int progress = 0;			//初始进度
	        int len;    // 从输入流中读取到的数据的长度
	        // getContentLength is -1 when the server sends no length.
	        int total=conn.getContentLength();
	        FileOutputStream fos = new FileOutputStream(realSaveFile);   // 输出的文件流
	        long downloadSize=0;			//已下载大小
	        try {
	        	while ((len=is.read(bs))> 0) { // 循环从输入流读取 bs字节
	        		fos.write(bs, 0, len);
	        		downloadSize+=len;
	        		// Progress is a whole percentage, sent only when it changes; for example, with
	        		// total 2048, 1024 bytes gives 50. With an unknown length nothing is sent
	        		// until the end, when progress is still 0.
	        		if(total>0 && downloadSize*100/total!=progress){// 长度未知(-1)时不报进度
	        			progress=(int)(downloadSize*100/total);
	        			progress=sendProgress(total,progress,pathDir,file);
	        		}
	            
	        	}
	        } finally {
	        	// The streams and connection are closed even when a read or write fails, before
	        	// the exception reaches the handlers below.
	        	fos.close();
	        	is.close();
	        	conn.disconnect();
	        }
	        JSONObject arg=new JSONObject();
	        arg.put("status",1);
	        arg.put("total", total);
	        arg.put("file",file);
	        arg.put("dir", pathDir);
	        arg.put("progress", progress);
	        callbackContext.success(arg);
	    } catch (MalformedURLException e) {
	    	callbackContext.error(e.getMessage());
	    } catch (ProtocolException e) {
	    	callbackContext.error(e.getMessage());
	    } catch (FileNotFoundException e) {
	    	// FileNotFoundException comes from getInputStream on an HTTP 404 or from
	    	// FileOutputStream when the file cannot be created, and both are reported as the
	    	// number 404.
	    	callbackContext.error(404);
	    } catch (IOException e) {
	    	callbackContext.error(e.getMessage());
	    } catch (InterruptedException e) {
	    	callbackContext.error(e.getMessage());
		} catch (JSONException e) {
			callbackContext.error(e.getMessage());
		}
	    
	}
	
	/**
	 * setKeepCallback keeps the JavaScript callback open so that later progress and the final
	 * result can still arrive.
	 */
	private int sendProgress(int total,int progress,String pathDir,String file) throws InterruptedException, JSONException{
		JSONObject arg=new JSONObject();
        arg.put("status",0);
        arg.put("total", total);
        arg.put("file",file);
        arg.put("dir", pathDir);
        arg.put("progress",progress );
        PluginResult result=new PluginResult(PluginResult.Status.OK,arg);
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
        // The 100 ms pause after each percentage change can add up to about 10 seconds across a
        // full download.
        Thread.sleep(100);	// 每次进度回调后暂停100毫秒
        return progress;
	}
	
	public static CallbackContext callbackContext;

}
