/*
 * Cordova activity that loads the bundled index.html, after first deleting the files in the app's
 * download and temp folders on external storage and recording whether the SD card is usable. It
 * shows a loading image behind the web view until the page paints. It also passes only volume and
 * home key presses to the system, and frees web view memory when memory runs low.
 */
package com.lorvidor.lifotang;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvidor.util.AppUtil;
import com.lorvidor.util.GlobalFlags;

import java.io.File;

import org.apache.cordova.DroidGap;

public class LifotangActivity extends DroidGap
{
    float density;
    
    int screenWidth;
	
	int screenHeight;
    
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File downloadDir = new File(Environment.getExternalStorageDirectory()+"/lifotang/download");
		// listFiles returns null when the folder does not exist, which skips the loop. Only the
		// direct entries are deleted.
		File[] downloads = downloadDir.listFiles();
		if(downloads!=null) {
			int length = downloads.length;
			if(length>0) {
				for(int i=0;i<length;i++) {
					System.out.println("download delete");
					downloads[i].delete();
				}
			}
		}
		
		File tempDir = new File(Environment.getExternalStorageDirectory()+"/lifotang/tempdir");
		File[] temps = tempDir.listFiles();
		if(temps!=null) {
			int length = temps.length;
			if(length>0) {
				for(int i=0;i<length;i++) {
					System.out.println("temp delete");
					temps[i].delete();
				}
			}
		}
		// The global flag set here decides later whether images can be cached on the card.
		if (AppUtil.isSdCardAvailable()) {
			// 内存卡可用
			GlobalFlags.sdCardAvailable = true;
		} else {
			// 内存卡不可用
			GlobalFlags.sdCardAvailable = false;
		} // end if else 
        density = getResources().getDisplayMetrics().density; //屏幕密度
        
        this.setIntegerProperty("splashscreen", R.drawable.mainbg);        
        // Shows the splash drawable and waits 3000 ms before loading the page.
        this.loadUrl("file:///android_asset/www/index.html",3000);
        appView.setOnLongClickListener(new  LifotangLongClickListener(this));
       
        Display display = getWindowManager().getDefaultDisplay(); //屏幕宽度
		screenWidth = display.getWidth();
		screenHeight = display.getHeight()-AppUtil.getStatusBarHeight(this); //屏幕高度
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        
        
        // In the horizontal root, the loading image at index 0 takes the full width. The negative
        // margin pulls the web view back over it, and the transparent background lets the image
        // show until the page draws.
        p.leftMargin = -screenWidth;

        appView.setLayoutParams(p);
        appView.setBackgroundColor(Color.TRANSPARENT);
        
        root.setOrientation(LinearLayout.HORIZONTAL);
        ImageView start= new ImageView(this);
        start.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams pst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        start.setLayoutParams(pst);
        start.setImageResource(R.drawable.loading);
        root.addView(start,0);
        root.setBackgroundColor(Color.rgb(255, 247, 239));
    }
  
  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
      // Volume and home return false so the system handles them. Every other key, back included,
      // is consumed here without reaching the base class.
      if(keyCode ==KeyEvent.KEYCODE_VOLUME_DOWN ||
    		  keyCode == KeyEvent.KEYCODE_VOLUME_UP||
    		  keyCode == KeyEvent.KEYCODE_HOME) {
        return false;
       }
      return true;
  }
   
   @Override
   public void onLowMemory() {
   	 // 清除应用和内核的WebViewcache，给操作系统回收更多的空间；
   	  appView.clearCache(true);
   	  appView.freeMemory();
   	  // 运行java GC，通知操作系统在合适的时候回收。
   	  System.gc();
   	  System.runFinalization();
   	  super.onLowMemory();
   }
  
}
