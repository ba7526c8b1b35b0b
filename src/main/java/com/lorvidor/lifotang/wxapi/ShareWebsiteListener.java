/*
 * Shares a fixed webpage link, with a fixed title and description, when clicked. It builds the
 * message around a WXWebpageObject, puts it in an e request carrying WXEntryActivity's
 * transaction, passes the request to the activity's api and then finishes the activity.
 */
package com.lorvidor.lifotang.wxapi;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;

class ShareWebsiteListener implements View.OnClickListener{

	private final WXEntryActivity activity;
	ShareWebsiteListener( WXEntryActivity context){
		activity=context;
		
	}
	
	@Override
	public void onClick(View v) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.share.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我在使用礼佛堂,推荐你也来看看呢!";
		msg.description = "“礼佛堂”是一款“自性修行”的佛教软件，在这里，您可以问佛解惑，获得法师开示；可以与佛友交流互动，分享修行心得；可以烧香拜佛，为亲朋祈愿祝福，这里是众生的礼佛圣地，让佛教从此真切的走入您的生活。";
		 
		e req = new e();
		// The transaction is read from the intent that launched the activity, so it is the same
		// for every request built on this screen.
		req.c=activity.getTransaction();
		req.d = msg;
		activity.api.a(req);
	    activity.finish();
	}

}
