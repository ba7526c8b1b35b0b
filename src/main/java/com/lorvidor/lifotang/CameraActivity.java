/*
 * Starts the system camera to write a full-size photo to image.jpg at the root of external
 * storage, using request code 1. When the camera returns, it passes RESULT_OK back to its caller
 * only on success, and finishes in either case.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraActivity extends Activity {

  
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.guide);
		 
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	    		Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
	    startActivityForResult(takePictureIntent, 1);
		
	}
	 
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
		  // A cancelled or failed capture finishes without calling setResult, so the caller gets
		  // the default cancelled result.
		  if(requestCode==1) {
			 if(resultCode==RESULT_OK) {
				 this.setResult(RESULT_OK);
			 }
			
			this.finish();
		  }
		  super.onActivityResult(requestCode, resultCode, data);
	  }
	 
	   
			
	}
