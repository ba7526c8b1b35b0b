/*
 * Shares the app's lft drawable as an image when clicked. The full bitmap becomes the message's
 * image object, and a 150×150 scaled copy, encoded as PNG bytes, becomes its thumbnail. The
 * message and the transaction from WXEntryActivity.getTransaction go into an e request that is
 * passed to the activity's api, and then the activity closes.
 */
package com.lorvidor.lifotang.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lorvidor.lifotang.R;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.e;

class ShareAppListener implements View.OnClickListener{

	final WXEntryActivity activity;
	ShareAppListener(WXEntryActivity context){
		this.activity=context;
	}
	@Override
	public void onClick(View v) {
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
		             R.drawable.lft);
		WXImageObject imageObj = new WXImageObject(bitmap);
         
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		           
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150,150,true);
		           
		// The full bitmap is recycled once the scaled copy exists, and compressBitmap is told to
		// recycle the thumbnail after encoding, so neither bitmap can be drawn after this point.
		bitmap.recycle();
		msg.thumbData=WXEntryActivity.compressBitmap(thumbBmp, true);
		           
		e req = new e();
		req.c=activity.getTransaction();
		req.d = msg;
        activity. api.a(req);
        activity.finish();
		
	}

}
