/*
 * Handles the Cordova actions regist, login, sendText, unregist and sendImage, matched ignoring
 * case, through an SDK object that is created anew on each execute call. The latest
 * callbackContext is stored in the public static callback field, and each call replaces it.
 * Unknown actions return false, while every recognised action returns true. The share actions wrap
 * their content in a WXMediaMessage with a timestamped request id and the scene value, and pass it
 * to wxApi.a.
 */
package com.lorvidor.phonegap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

public class MelonWeiXinPlugin extends CordovaPlugin {

	private com.tencent.mm.sdk.openapi.f wxApi;
	public static CallbackContext callback;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isSuccess = true;
		callback = callbackContext;
		wxApi = com.tencent.mm.sdk.openapi.p.a(
				cordova.getActivity(), "YOUR_WEIXIN_APP_ID", true);
		// When wxApi.b() returns false, every action gets an error and true is returned, unknown
		// actions included.
		if (!wxApi.b()) {
			callback.error("您还没有安装微信！");
			return true;
		}
		if (action.equalsIgnoreCase("regist")) {
			if (wxApi.a("YOUR_WEIXIN_APP_ID")) {
				callback.success("微信注册成功！");
			} else {
				callback.error("微信注册失败！");
			}
		} else if (action.equalsIgnoreCase("login")) {
			com.tencent.mm.sdk.openapi.i req = new com.tencent.mm.sdk.openapi.i();
			req.a_3 = "auth";
			req.b = "post_timeline";
			req.c = "login";
			// For login and the share actions, a callback is sent here only when wxApi.a returns
			// false. A true return sends no success from this method.
			if(!wxApi.a(req)){
				callback.error("微信登录请求失败！");
			}
		} else if (action.equalsIgnoreCase("sendText")) {
			try { //sendText(String text, int scene)
				String text = args.getString(0);
				int scene = args.getInt(1);
				// Scene 1 is rejected when wxApi.c() is below 553779201. Other scene values skip
				// this check.
				if(scene == 1 && wxApi.c() < 553779201){
					callback.error("您的微信版本不支持分享到朋友圈，请升级微信版本到4.2以上后再试！");
				}else{
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = text;
					com.tencent.mm.sdk.openapi.l req = new com.tencent.mm.sdk.openapi.l();
					req.a_3 = makeRequestId("text");
					req.b = msg;
					req.c = scene;
					if(!wxApi.a(req)){
						callback.error("微信分享请求发送失败！");
					}
				}
			}catch (Exception e) {
				// Argument errors, such as too few entries in args, end up here and report the
				// exception's message.
				callback.error(e.getMessage());
			}
		} else if (action.equalsIgnoreCase("unregist")) {
			wxApi.a();
			callback.success("取消微信注册成功!");
		} else if(action.equalsIgnoreCase("sendImage")){
			try{
				String path = args.getString(0);
				String title = args.getString(1);
				int scene = args.getInt(2);
				if(scene == 1 && wxApi.c() < 553779201){
					callback.error("您的微信版本不支持分享到朋友圈，请升级微信版本到4.2以上后再试！");
				}else{
					File file=new File(path);
					// A missing file returns early with an error that names the path. A file that
					// BitmapFactory cannot decode gives null, so createScaledBitmap throws and
					// control goes to the catch below.
					if(!file.exists()){
						callback.error("此路径"+path+"图片不存在！");
						return true;
					}
					WXImageObject imgObj = new WXImageObject();
					imgObj.setImagePath(path); //图片路径
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					Bitmap bmp = BitmapFactory.decodeFile(path);
					// The thumbnail is always 150x150 whatever the source aspect ratio. bmp is
					// recycled right after, so it must not be used again; a 150x150 source is the
					// thumbnail itself and is kept.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					if (thumbBmp != bmp) {
						bmp.recycle();
					}
					// compressToPng recycles thumbBmp after encoding, so neither bitmap can be
					// used after this line.
					msg.thumbData = compressToPng(thumbBmp, true);
					msg.title = title;
					com.tencent.mm.sdk.openapi.l req = new com.tencent.mm.sdk.openapi.l();
					req.a_3 = makeRequestId("img");
					req.b = msg;
					req.c = scene;
					if(!wxApi.a(req)){
						callback.error("微信分享请求发送失败！");
					}
				}
			}catch(Exception e){
				callback.error(e.getMessage());
			}

		}else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Returns method followed by the current millisecond count, for example "img" and then the
	 * millis, or only the millis when method is null. Two calls with the same method in the same
	 * millisecond produce equal ids.
	 */
	private String makeRequestId(String method) {
		if (method == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return method + System.currentTimeMillis();
	}

	/**
	 * Encodes bmp as PNG into memory and returns the bytes. When recycle is true the bitmap is
	 * recycled before returning, so the caller must not use it again.
	 */
	public static byte[] compressToPng(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (recycle) {
			bmp.recycle();
		}
		byte[] datas = baos.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the catch covers only the declared
			// exception.
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

}
