/*
 * Cordova plugin that maps action names sent from JavaScript to native Android features: dialogs,
 * toasts, camera and gallery picking, text input, image resizing, file download, a screen wake
 * lock, APK install and string-resource lookups. execute picks a branch by action name, which is
 * mostly matched case-insensitively. Quick actions answer their CallbackContext at once and post
 * any UI work to the UI thread through helper runnables that receive this plugin. Actions that
 * launch another activity keep their callback in a field, and onActivityResult answers it by
 * request code: 1 is text input, 2 is network settings, 4 is the camera and 5 is the gallery.
 * photoPick, takePic, showNetworkActivity, getChoice and loadCore all share the single
 * callbackContext field, so a second such call made before the first returns replaces the callback
 * the first one would have answered.
 */
package com.lorvidor.phonegap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.lorvidor.core.CoreLoader;
import com.lorvidor.lifotang.BigImageActivity;
import com.lorvidor.lifotang.CameraActivity;
import com.lorvidor.lifotang.InputActivity;
import com.lorvidor.lifotang.MiddleImageActivity;
import com.lorvidor.lifotang.WebViewActivity;
import com.lorvidor.util.AppUtil;
import com.lorvidor.util.FileDownloadTask;
import com.lorvidor.util.GlobalFlags;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MelonPlugin extends CordovaPlugin {
	/**
	 * keepScreenOn creates the wake lock once, and both wake-lock actions reuse that same
	 * instance, so cancelScreenOn releases the lock that keepScreenOn acquired.
	 */
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	/**
	 * Pending callback for the activity-launching actions and for loadCore; onActivityResult or
	 * sendCoreToWebView answers it later.
	 */
	public CallbackContext callbackContext;
	private CallbackContext showLoadingViewCallback;
	private CallbackContext hideLoadingViewCallbackContext;
	/**
	 * hideLoadingView dismisses this dialog and resets it to null; a null value means there is
	 * nothing to dismiss.
	 */
	Dialog loadingDialog;// 正在加载dialog

	ProgressDialog progressDialog = null;// 进度条dialog
	/**
	 * showProgress sets this from args[0] just before it posts ShowProgressDialogTask.
	 */
	String progressMessage = "";// 进度条消息

	/**
	 * Used only when the network settings screen returns (request 2).
	 */
	ConnectivityManager connectivityManager;// 网络连接管理器
	NetworkInfo networkInfo;// 网络信息
	
	/**
	 * Compares canonical paths, which resolves ".." and symlinks, and requires the file's path to
	 * start with the base path plus a separator. Example: base /sdcard and name "../etc/x"
	 * canonicalize to /etc/x, which does not start with "/sdcard/", so the result is false. The
	 * separator also stops a sibling such as /sdcard2/x from matching. An IOException during
	 * canonicalization counts as outside.
	 */
	private static boolean isInsideDirectory(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// A root base already ends in the separator, so a second one is not appended.
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Injects the CoreLoader script into the WebView and also returns the same text as the success
	 * payload. It answers the field callbackContext, so the caller must set that field first.
	 */
	private void sendCoreToWebView() {
		String js = CoreLoader.getCoreScript(cordova.getActivity());
		webView.sendJavascript(js);
		this.callbackContext.success(js);
	}

	/**
	 * args[0] is a plain filesystem path, wrapped as a file: Uri with the APK MIME type. A missing
	 * argument gives error(""). Success is reported once the installer activity starts, not when
	 * installation finishes.
	 */
	private void installApk(JSONArray args, CallbackContext callbackContext) {
		String path = "";
		try {
			path = args.getString(0);
		} catch (JSONException e) {
			callbackContext.error("");
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(path);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		cordova.getActivity().startActivity(intent);
		callbackContext.success();
	}

	private void showProgress(JSONArray args, CallbackContext callbackContext) {
		try {
			progressMessage = args.getString(0);
		} catch (JSONException e) {
			callbackContext.error("");
			return;
		}
		// Success is sent without waiting for the dialog to appear.
		cordova.getActivity().runOnUiThread(new ShowProgressDialogTask(this));
		callbackContext.success();
	}

	/**
	 * args is ignored; the dismiss runs on the UI thread.
	 */
	private void cancelProgress(JSONArray args, CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(new DismissProgressDialogTask(this));
		callbackContext.success();
	}
	
	/**
	 * Returns false only for unrecognized actions, which the else branch at the end sets. Every
	 * recognized action returns true, including branches that fall through to the final return.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean flag = true;
		// Refreshed on every call, so alertView always builds its dialog on the current activity.
		activityContext = cordova.getActivity();

		// ------------------获取页面元素宽和高----------------
		if (action.equalsIgnoreCase("getStartData")) {
			// Converts pixels to dp using display density. Example: density 2.0 and a 720x1280 px
			// WebView give width 360 and height 640.
			float widthDpi = cordova.getActivity().getResources()
					.getDisplayMetrics().density;
			int width = (int) (webView.getWidth() / widthDpi);
			int height = (int) (webView.getHeight() / widthDpi);
			JSONObject obj = new JSONObject();
			try {
				obj.put("width", width);
				obj.put("height", height);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.success(obj);
		} else {
			if (action.equalsIgnoreCase("getText")) {
				// Kept apart from callbackContext, so a pending text-input result does not
				// displace a pending camera or gallery callback.
				textCallback = callbackContext;
				Intent it = new Intent(cordova.getActivity(),
						InputActivity.class);
				JSONObject data = null;
				try {
					// If args[0] is not an object, the activity still starts, but without the
					// "datas" extra.
					data = args.getJSONObject(0);
					it.putExtra("datas", data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// No answer is sent here; onActivityResult answers it for request 1.
				cordova.startActivityForResult(this, it, 1);// 接收读取文字
				return true;
			} else {

				if (action.equalsIgnoreCase("photoPick")) {
					this.callbackContext = callbackContext;// 从相册中取
					// Picks from external image media; the chosen content Uri comes back under
					// request 5.
					Intent intent = new Intent(
							Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					cordova.startActivityForResult(this, intent, 5);
				} else if (action.equalsIgnoreCase("takePic")) {
					this.callbackContext = callbackContext;
					// 直接拍照
					if (GlobalFlags.sdCardAvailable) {
						// The camera starts only with an SD card and free space strictly above
						// AppUtil.minFreeSpace; otherwise an error is returned immediately.
						if (AppUtil.getFreeSpace() > AppUtil.minFreeSpace) {// 是否有足够的存储空间
							Intent it = new Intent(cordova.getActivity(),
									CameraActivity.class);
							cordova.startActivityForResult(this, it, 4);
						} else {
							callbackContext.error("SD卡存储空间不足");
						}

					} else {
						callbackContext.error("没有SD卡");
					}
				} else if (action.equalsIgnoreCase("exitApp")) {
					// 退出应用
					cordova.getActivity().finish();
					// The process exits, so this action sends no callback.
					System.exit(0);
				} else {
					
					/** 显示信息（toast） **/
					if (action.equals("showToast")) {
						String msg = "调用showLong错误!";
						try {
							msg = args.getString(0);
						} catch (JSONException e2) {
						}
						cordova.getActivity().runOnUiThread(
								new ShowToastTask(MelonPlugin.this, msg,
										Toast.LENGTH_SHORT));
						callbackContext.success();
						return true;
					} else {
						if (action.equalsIgnoreCase("showWallDetail")) {
							//----------显示推荐详细页面----------
							try {
								JSONObject json = args.getJSONObject(0);
								// Only a malformed args[0] is reported here; the runnable receives
								// the callback.
								Runnable r = new WallDetailRunnable(this, json,
										callbackContext);
								cordova.getActivity().runOnUiThread(r);								
							} catch (JSONException e) {
								e.printStackTrace();
								callbackContext.error("");
							}						
							return true;
						} else if (action.equalsIgnoreCase("showLoadingView")) {
							//----------显示正在加载状态----------
							showLoadingViewCallback = callbackContext;
							ShowLoadingDialogTask command = new ShowLoadingDialogTask(MelonPlugin.this);
							cordova.getActivity().runOnUiThread(command);
							// Success is sent right after posting, before the dialog shows, and
							// the field is then cleared so no stale reference remains.
							showLoadingViewCallback.success();
							showLoadingViewCallback = null; // Clear callback
					    	
							return true;
						} else if(action.equalsIgnoreCase("hideLoadingView"))
						{
							//---------隐藏正在加载状态-----------
							hideLoadingViewCallbackContext = callbackContext;
							// The null check makes a repeated hide, or a hide with nothing shown,
							// harmless.
							if(loadingDialog!=null)
							{
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							hideLoadingViewCallbackContext.success();
							hideLoadingViewCallbackContext = null;
						} else if (action.equalsIgnoreCase("showNetworkActivity")) {
							//---------显示网络界面------------
							this.callbackContext = callbackContext;
							Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							// On return, request 2 reports whether any network is available.
							cordova.startActivityForResult(this, it, 2);
						} else if (action.equalsIgnoreCase("hideNetworkActivity")) {
						} else if (action.equalsIgnoreCase("openUrl")) {
							/** 用系统浏览器打开网址 **/
							try {
								String url = args.getString(0);
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url));
								cordova.getActivity().startActivity(intent);
								callbackContext.success();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							return true;
						} else if (action.equalsIgnoreCase("openWebView")) {
							//----------打开应用内页面--------------
							Bundle bundle=new Bundle();  
							try {
								String title = args.getString(0);
								String url = args.getString(1);
								bundle.putString("title", title);
								bundle.putString("url", url);
								Intent intent=new Intent();
								intent.setClass(cordova.getActivity().getApplicationContext(), WebViewActivity.class);
								intent.putExtra("data", bundle);
								cordova.getActivity().startActivity(intent);
								callbackContext.success();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return true;
						} else if (action.equalsIgnoreCase("showActionSheet")) {
						} else if (action.equalsIgnoreCase("getChoice")) {

							// 弹出选择对话框
							this.callbackContext = callbackContext;
							String title = "";
							String selected = "";
							int id = 1;
							String file;
							try {
								// Argument order is [0] file, [1] id, [2] title, [3] selected
								// (optional). If title is missing, id stays 1 and file becomes "",
								// so the dialog still opens with an empty file.
								selected = args.optString(3, "");
								title = args.getString(2);
								id = args.getInt(1);
								file = args.getString(0);
							} catch (JSONException e) {
								e.printStackTrace();
								file = "";
							}
							// Only id 1 shows a dialog; any other id does nothing.
							if (id == 1) {
								ShowChoiceDialogTask command = new ShowChoiceDialogTask(
										MelonPlugin.this, file, title, selected);
								cordova.getActivity().runOnUiThread(command);
							}
							return true;
						} else if (action.equalsIgnoreCase("getDate")) {
						} else if (action.equalsIgnoreCase("alertView")) {
							// 弹窗
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activityContext);
							String title = "";
							String button = "";
							String message = "";
							try {
								title = args.getString(0);
								message = args.getString(1);
								button = args.getString(2);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							builder.setTitle(title);
							builder.setMessage(message);
							builder.setPositiveButton(button,
									new AlertDismissListener(MelonPlugin.this));
							builder.create().show();

						} else if (action.equalsIgnoreCase("imageResize")) {
							// 缩放图片
							String path = null;
							this.imageResizeCallback = callbackContext;
							try {
								try {
									path = new URI(args.getString(0)).getPath();
								} catch (URISyntaxException e) {
									e.printStackTrace();
									imageResizeCallback.error(args.getString(0));
									return true;
								}
								String name = args.getString(1);
								String fileName = Environment.getExternalStorageDirectory()+"/"+name;
								// Rejects output names that resolve outside external storage, such
								// as "../x.jpg", and returns the name as the error.
								if (!isInsideDirectory(Environment.getExternalStorageDirectory(),
										new File(fileName))) {
									imageResizeCallback.error(name);
									return true;
								}
								int reWidth = args.getInt(2);
								int reHeight = args.getInt(3);
								Bitmap bitmap = AppUtil.resizeImage(
										path, reWidth, reHeight);	
								int result = AppUtil.saveBitmap(bitmap, fileName);
								// 0 means the resized bitmap was saved, so its new path is
								// returned. Any other value still reports success, but with the
								// original source path.
								if(result==0){
									imageResizeCallback.success(fileName);									
								}else {
									path = new URI(args.getString(0)).getPath();//给原路径
									imageResizeCallback.success(path);
								}
							} catch (URISyntaxException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (action.equalsIgnoreCase("getListResult")) {
							// 得到签文结果
							String className = "";
							String num = "";
							int id = 1;
							try {
								className = args.getString(0);
								num = args.getString(1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Looks up a string resource named "qian" plus num in the app package;
							// for example, num "12" reads qian12.
							if (className.equals("qian")) {
								id = cordova.getActivity().getResources()
										.getIdentifier("qian" + num, "string",
												"com.lorvidor.lifotang");
								callbackContext.success(cordova.getActivity()
										.getString(id));
							}
						} else if (action.equalsIgnoreCase("getDirectoryResult")) {
							// 得到卜卦结果
							String className = "";
							try {
								className = args.getString(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// args[1..3] are string resource names; their texts are returned in a
							// JSON array in the same order.
							if (className.equals("bugua")) {
								int id1 = 1;
								int id2 = 1;
								int id3 = 1;
								JSONArray jsonA = new JSONArray();
								try {
									id1 = cordova.getActivity()
											.getResources()
											.getIdentifier(args.getString(1),
													"string", "com.lorvidor.lifotang");
									id2 = cordova.getActivity()
											.getResources()
											.getIdentifier(args.getString(2),
													"string", "com.lorvidor.lifotang");
									id3 = cordova.getActivity()
											.getResources()
											.getIdentifier(args.getString(3),
													"string", "com.lorvidor.lifotang");
									jsonA.put(0,
											cordova.getActivity().getString(id1));
									jsonA.put(1,
											cordova.getActivity().getString(id2));
									jsonA.put(2,
											cordova.getActivity().getString(id3));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callbackContext.success(jsonA);
							}
						} else if (action.equalsIgnoreCase("showImage")) {
							// 原生方式显示图片大图、中图
							String type = "big";//big 大图、middle 中图
							String middleUrl = "";
							String bigUrl = "";
							Intent intent = new Intent();
							try {
								type = args.getJSONObject(0).getString("type");
								middleUrl = args.getJSONObject(0).getString("middleUrl");
								bigUrl = args.getJSONObject(0).getString("bigUrl");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if(type.equals("big")){
								intent.setClass(cordova.getActivity(),BigImageActivity.class);
							} else {
								intent.setClass(cordova.getActivity(),MiddleImageActivity.class);
							}
							intent.putExtra("middleUrl",middleUrl);
							intent.putExtra("bigUrl",bigUrl);
							cordova.getActivity().startActivity(intent);
							callbackContext.success();
						} else if(action.equalsIgnoreCase("downUrl")) {
								//download网络文件到手机上，第二次直接取出
								//手机没有SD卡或没有足够空间放文件时，返回错误
								String u = "";
								try {
									u = args.getString(0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Each error carries the requested URL itself, so the caller can
								// tell which download failed.
								if(!AppUtil.isSdCardAvailable()){
									callbackContext.error(u);
									return true;
								}
								if(AppUtil.getFreeSpace()<=AppUtil.minFreeSpace){
									callbackContext.error(u);
									return true;
								}
									
								String downloadPath = Environment.getExternalStorageDirectory()+"/lifotang/download/";
								File dirFile = new File(downloadPath);					
								if (!dirFile.exists()) {
									if (!dirFile.mkdirs()) {
										callbackContext.error(u);
										return true;
									}
								}
								
								// If a file with the name AppUtil.getFileName returns already
								// exists in the download folder, its file: Uri is returned without
								// downloading again.
								String fileName = AppUtil.getFileName(u);
								File downFile = new File(downloadPath+fileName);
								if(downFile.exists()) {
									System.out.println(downloadPath+fileName);
									callbackContext.success(Uri.fromFile(downFile).toString());
									return true;									
								}
								FileDownloadTask task
								  = new FileDownloadTask(u,new CallbackHandler(this,callbackContext));
								// The download runs asynchronously, and CallbackHandler receives
								// the callback, so nothing is answered here.
								task.execute();
								return true;
						} else if(action.equalsIgnoreCase("keepScreenOn")) {
							 powerManager = (PowerManager) cordova.getActivity().getSystemService(Context.POWER_SERVICE);
							 if (wakeLock == null) {// 再次调用时沿用同一把锁，cancelScreenOn才能释放它
								 wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ScreenLock");
							 }
							 // Without reference counting, one release undoes any number of
							 // acquires, so calling keepScreenOn repeatedly is undone by a single
							 // cancelScreenOn.
							 wakeLock.setReferenceCounted(false);
							 wakeLock.acquire();
						} else if(action.equalsIgnoreCase("cancelScreenOn")) {
							powerManager = (PowerManager) cordova.getActivity().getSystemService(Context.POWER_SERVICE);
							if (wakeLock == null) {// 释放keepScreenOn持有的锁
								wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ScreenLock");
							}
							wakeLock.setReferenceCounted(false);
							wakeLock.release();							
						} else if(action.equals("install")) {
							installApk(args,callbackContext);
							return true;
						}  else if(action.equals("showProgress")) {
							showProgress(args,callbackContext);
							return true;
						}else if(action.equals("cancelProgress")){
							cancelProgress(args,callbackContext);
							return true;
						} else if(action.equalsIgnoreCase("loadCore")) {
							// Sets the field that sendCoreToWebView answers.
							this.callbackContext = callbackContext;
							sendCoreToWebView();
							return true;
						} else {
							flag = false;
						}
					}	
				}
			}
		}		
		return flag;
	}

	private CallbackContext textCallback;// 输入文字界面callback
	Context activityContext;
	/**
	 * These statics are only read here: onActivityResult packs them into the request 1 result as
	 * image, text and rotate.
	 */
	public static String imagePath;// 图片存储路径
	public static String defaultText = "";// 默认文本
	public static String inputText;// 原始文本
	public static int rotateAngle = 0;// 旋转角度

	/**
	 * Answered directly inside the imageResize branch.
	 */
	private CallbackContext imageResizeCallback;

	/**
	 * 定义回调函数
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is a fixed image.jpg at the root of external storage, returned as a
		// file: Uri string.
		if (requestCode == 4) {//拍照 requestCode
			if(resultCode == Activity.RESULT_OK) {
				String path = Environment.getExternalStorageDirectory()+"/image.jpg";
				this.callbackContext.success(Uri.fromFile(new File(path)).toString());
			} else {
	             this.callbackContext.error("拍照失败");
			}

            return;
		} else if (requestCode == 5) {//相册
			if (resultCode == cordova.getActivity().RESULT_OK) {
				Uri uri = data.getData();
                // Returns the gallery's content Uri as a string.
                this.callbackContext.success(uri.toString());
			} else {
	             this.callbackContext.error("获取图片失败");
			}
            return;
        } else if (requestCode==2) {//网络界面
			// Runs whatever the settings screen's resultCode is; success only needs an active
			// network that reports itself available.
			connectivityManager = (ConnectivityManager) cordova.getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				callbackContext.error("您的网络连接可能没有设置成功，请稍后再试！");
				return;
			}
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isAvailable()) {
				callbackContext.error("您的网络连接可能没有设置成功，请稍后再试！");
				return;
			}
			callbackContext.success();
			return;
		} else if (requestCode == 1) {
			if(resultCode == Activity.RESULT_OK) {
				JSONObject json = new JSONObject();
				try {
					json.put("image", imagePath);
					json.put("text", inputText);
					json.put("rotate", rotateAngle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				textCallback.success(json);
			} else {
				textCallback.error("");
			}
			// Cleared after either outcome. Request codes other than 1, 2, 4 and 5 are ignored.
			textCallback = null;// 不继续保存callback
			return;
		}
	}
}
