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
		Bitmap webpage = BitmapFactory.decodeResource(activity.getResources(),
		             R.drawable.lft);
		WXImageObject webpageObj = new WXImageObject(webpage);
         
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpageObj;
		           
		Bitmap thumbBmp = Bitmap.createScaledBitmap(webpage, 150,150,true);
		           
		webpage.recycle();
		msg.thumbData=WXEntryActivity.compressBitmap(thumbBmp, true);
		           
		e req = new e();
		req.c=activity.getIntentString();
		req.d = msg;
        activity. api.a(req);
        activity.finish();
		
	}

}
