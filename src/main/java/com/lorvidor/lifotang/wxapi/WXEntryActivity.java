/*
 * Entry screen for the WeChat SDK. onCreate inflates three buttons, wires the go-back button at
 * once, builds api with the app id and hands it the launching intent together with this activity.
 * a(a) wires the two share buttons only when the request's a() returns 3. a(b) turns the response
 * code and any auth token into a success or error result on MelonWeiXinPlugin.callback and then
 * closes the screen. The share listeners read getTransaction and api back from this activity.
 */
package com.lorvidor.lifotang.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.lorvidor.lifotang.R;
import com.lorvidor.phonegap.MelonWeiXinPlugin;
import com.tencent.mm.sdk.openapi.a;
import com.tencent.mm.sdk.openapi.b;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.g;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.p;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements g{
    
	private Button shareAppButton;
    private Button shareWebsiteButton;
    private Button gotoLifotangButton;
    /**
     * Left package-private so the share listeners can pass their requests to it; it stays null
     * until onCreate has run.
     */
    f api;
    

    /**
     * Builds a fresh d from the current intent's extras on every call and returns its a_3 field.
     */
    final String getTransaction(){
    	d req=new d(getIntent().getExtras());
        return req.a_3;
    	 
    }
    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect. The
     * stream is copied to an array before it is closed, and a failure to close is only printed, so
     * the bytes are still returned.
     */
    public static byte[] compressBitmap(Bitmap image,boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, output);
       if (needRecycle) {
          image.recycle();
       }
     
       byte[] result = output.toByteArray();
       try {
          output.close();
       } catch (Exception e) {
          e.printStackTrace();
       }
     
       return result;
    }
    @Override    
    public void a(a req) {
            // The share buttons get listeners only on this path; for any other value of a() they
            // stay without click handlers. This relies on onCreate having found the buttons first.
            switch (req.a()) {
            case 3:
                
                shareAppButton.setOnClickListener(new ShareAppListener(this));
                shareWebsiteButton.setOnClickListener(new ShareWebsiteListener(this));
                break;
            default:
                break;
            }
         }
     
        @Override
        public void a(b resp) {
            String userName = "",token="";
            String info="";
            // a_3 picks the message: -4 means refused, -2 cancelled, 0 success, and any other
            // value gets a generic message that is reported as an error below.
            switch (resp.a_3) {
            case -4:
                info="微信请求被拒绝！";
                break;
            case -2:
                info="微信请求取消！";
                break;
            case 0:
                 // Only a successful response whose c field equals "auth" is cast to j and read
                 // for a token and user name. Any other successful response keeps both strings
                 // empty.
                 if ("auth".equals(resp.c)) {
                    j sendResp = (j) resp;
                    System.out.println(sendResp.f);
                    token=sendResp.e;
                    userName=sendResp.d;
                } 
                info="微信请求成功！";
                break;
            default:
                info="微信请求返回！";
                break;
            }
            
            try {
            	if(resp.a_3==0){
            		// The null checks come after equals, which returns false for null rather than
            		// throwing. If either value is empty or null, only the info text is sent;
            		// otherwise a JSON object with userName and token is sent.
            		if("".equals(userName)||"".equals(token)||null==userName||null==token){
            			MelonWeiXinPlugin.callback.success(info);
            		}else{
            			 JSONObject tokenJSON=new JSONObject();
            			 tokenJSON.put("userName",userName);
            			 tokenJSON.put("token",token);
            			 MelonWeiXinPlugin.callback.success(tokenJSON);
            		}
            	}else{
            		MelonWeiXinPlugin.callback.error(info);
            	}
			} catch (JSONException e) {
				info="出错了:"+e.getMessage();
				MelonWeiXinPlugin.callback.error(info);
			}
            // The screen closes after every response, whether it succeeded or failed.
            this.finish();
           
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.weixin);
            shareAppButton = (Button)findViewById(R.id.shareApp);
            shareWebsiteButton = (Button)findViewById(R.id.shareWebsite);
            gotoLifotangButton=(Button)findViewById(R.id.gotoLifotang);
            // Only the go-back button is usable right after creation; the share buttons wait for
            // a(a).
            gotoLifotangButton.setOnClickListener(new GotoLifotangListener(this));
            // 第一步：把微信注册到微信sdk中
            api = p.a(this, "YOUR_WECHAT_APP_ID",true);
            api.a(getIntent(), this);
            
        }
        
       
}
