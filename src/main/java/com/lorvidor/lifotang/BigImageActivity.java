/*
 * Shows one large image that can be dragged and zoomed, fetched by the URL in the "bigUrl" extra.
 * initViews picks a source, shows the progress dialog and starts a worker thread; the thread
 * reports through one of the handler fields. Each handler is built with this activity, and the
 * image arrives at showBitmap, which fits it to the screen. A tap on the background, or the end of
 * a drag, shows or hides the top bar with the save and cancel buttons; onDestroy releases the
 * image and the dialog.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.util.AppUtil;
import com.lorvidor.util.BitmapLoaderThread;
import com.lorvidor.util.DownloadThread;
import com.lorvidor.util.DragImageListener;
import com.lorvidor.util.DragImageView;
import com.lorvidor.util.GlobalFlags;

import java.io.File;

public class BigImageActivity extends Activity implements DragImageListener {
	 String bigUrl;
	 
	 private DragImageView dragImageView;
	 private LinearLayout backgroundLayout;
	 RelativeLayout topLayout;
	 private TextView cancelButton;
	 private TextView saveButton;
	 private int screenWidth;
	 private int screenHeight;
	 ProgressDialog progressDialog;
	 
	 
	 Bitmap bitmap = null; 
	 
	 
	 /**
	  * Each handler matches one loading path: localHandler for a cached file, downloadHandler for
	  * a fresh download, remoteHandler for loading straight from the URL.
	  */
	 Handler localHandler = new BigImageLoadHandler(this);
	 Handler downloadHandler = new BigImagePathHandler(this);
	 Handler remoteHandler = new BigImageErrorHandler(this);
	 Handler saveHandler = new SaveResultHandler(this);
	 
	/**
	 * Scales by the smaller of the two screen-to-bitmap ratios, so the whole image fits inside the
	 * screen while keeping its aspect ratio. The view is resized to the same box, and small images
	 * are enlarged because the scale can exceed 1.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int screenWidth, int screenHeight) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float scaleWidth = 0f;
		float scaleHeight = 0f;
		float scale = 0f;
		Matrix matrix = new Matrix();
		scaleWidth = ((float) screenWidth) / bitmapWidth;
		scaleHeight = ((float) screenHeight) / bitmapHeight;
		// Example: a 2000x1000 bitmap on a 720x1200 screen gives 0.36 and 1.2, so the scale is
		// 0.36 and the result is 720x360.
		scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;		

        int scaledWidth = (int) (bitmapWidth * scale);
		int scaledHeight = (int) (bitmapHeight * scale);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
		dragImageView.setLayoutParams(p);
		matrix.postScale(scale, scale); // 长和宽放大缩小的比例

		// If creating the scaled copy throws an Error such as running out of memory, the unscaled
		// bitmap is returned instead. The view keeps the scaled layout size.
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
					matrix, true);
		} catch (Error e) {

		}
		return bitmap;
	}
	 
	 /**
	  * Decodes the file at the given sample size. On an Error it retries with the sample size
	  * doubled, so 1 becomes 2, then 4, and each step halves the width and height. A null from the
	  * decoder is returned as is.
	  */
	 final Bitmap decodeBitmap(String pathString, int sampling) {
		 BitmapFactory.Options opts = new BitmapFactory.Options();
		   opts.inSampleSize = sampling;
		   opts.inJustDecodeBounds = false;
		   Bitmap b = null;
		   try {
		    b = BitmapFactory.decodeFile(pathString, opts);
		   } catch (Error e) {
		    System.out.println("内存溢出");
		      b = decodeBitmap(pathString, sampling * 2);
		   }
		   return b;
	 }
	 
	   /**
	    * Uses hide rather than dismiss so the dialog can be shown again. onDestroy does the final
	    * dismiss.
	    */
	   final void hideProgress() {
		   if(progressDialog!=null) {
			   progressDialog.hide();
		   }
		   
	   }
	   /**
	    * A null bitmap means loading failed, and only a short toast is shown. Otherwise the view
	    * gets the scaled image, the screen size for its drag limits, and this activity as its drag
	    * and zoom listener.
	    */
	   void showBitmap(Bitmap bm) {
		  
		  if(bm!=null) {
			  bm = scaleBitmap(bm, screenWidth, screenHeight);
			  dragImageView.setImageBitmap(bm);
			  dragImageView.setmActivity(this);
			  dragImageView.setScreen_W(screenWidth);
			  dragImageView.setScreen_H(screenHeight);
			  dragImageView.setMyClickListener(this);
		  }
		  else {
		    
		    Toast.makeText(
			BigImageActivity.this, "图片加载失败",
			Toast.LENGTH_SHORT).show();
		  }
		  
	  }
      /**
       * The height excludes the status bar, so the image box matches the visible area.
       */
      private void initViews() {
    	  Display display = getWindowManager().getDefaultDisplay(); //屏幕宽度
		  screenWidth = display.getWidth();
		  screenHeight = display.getHeight()-AppUtil.getStatusBarHeight(this); //屏幕高度
		 progressDialog = new ProgressDialog(this);
		 
		 Intent intent = this.getIntent();
		 bigUrl = intent.getStringExtra("bigUrl");
		  topLayout =(RelativeLayout)findViewById(R.id.topLayout);
		 saveButton = (TextView)findViewById(R.id.save);
		 saveButton.setOnClickListener(new SaveClickListener(this));	 
		 cancelButton =  (TextView)findViewById(R.id.cancel);
		 cancelButton.setOnClickListener(new FinishClickListener(this));
		 backgroundLayout = (LinearLayout)findViewById(R.id.bgLayout);
		 backgroundLayout.setOnClickListener(new ToggleVisibilityListener(this));
		
		 dragImageView = (DragImageView)findViewById(R.id.img);
		 LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		 dragImageView.setLayoutParams(p);
		 // Without an SD card, the image is loaded straight from the URL and nothing is cached.
		 if(GlobalFlags.sdCardAvailable==false) {
				progressDialog.setMessage("图片加载中...");
				progressDialog.show();
				BitmapLoaderThread loaderThread = new BitmapLoaderThread(bigUrl,remoteHandler);
				loaderThread.start();	
			  }
			  else {
               // With enough free space, the image is cached under /lifotang/download/ by its file
               // name. A file that is already there is decoded locally, otherwise it is downloaded
               // first. When space is short, it falls back to loading from the URL.
               if(AppUtil.getFreeSpace()>AppUtil.minFreeSpace) {
            	   String path = Environment.getExternalStorageDirectory() + "/lifotang/download/"+ AppUtil.getFileName(bigUrl);
            	   File tempFile = new File(path);
        		   if(tempFile.exists()==true) {
        			   progressDialog.setMessage("图片加载中...");
        			   progressDialog.show();
        			   BitmapLoadThread  loadThread = new BitmapLoadThread(BigImageActivity.this,path, localHandler);
        			   loadThread.start();
        		   }
        		   else {
        			    progressDialog.setMessage("图片加载中...");
        			    progressDialog.show();
        		        DownloadThread downloadThread = new DownloadThread(bigUrl, downloadHandler);
        		        downloadThread.start();
        		   }
               }
               else {
            	  progressDialog.setMessage("图片加载中...");
   				  progressDialog.show();
   				  BitmapLoaderThread  loaderThread = new BitmapLoaderThread(bigUrl, remoteHandler);
   				  loaderThread.start();
               }
				
				
			}
		}

@Override
public void onDragFinished(ImageView IV) {
	
	// Each finished drag flips the top bar between visible and gone.
	if(topLayout.getVisibility()==View.VISIBLE) {
		topLayout.setVisibility(View.GONE);
	}
	else {
		topLayout.setVisibility(View.VISIBLE);
	}
	
	
	
	
}

@Override
public void onZoomFinished(ImageView IV) {
	dragImageView.resetScale();
	
	
	
}
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.big_image);
	initViews();
}
@Override
protected void onDestroy() {
	
	// The view drops the bitmap before it is recycled, so it is never drawn after recycling. The
	// dialog is dismissed before the window goes away.
	dragImageView.setImageBitmap(null);
	if(bitmap!=null) {
		bitmap.recycle();
	}
	if(progressDialog!=null) {
		progressDialog.dismiss();
		progressDialog = null;
	}

	super.onDestroy();
	
	
}
}
