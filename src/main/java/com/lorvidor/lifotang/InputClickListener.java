/*
 * Dispatches InputActivity's clicks by comparing the clicked view with its fields: the separator
 * cancels, the save button validates and passes the text, image path and orientation to
 * MelonPlugin's static fields before finishing with RESULT_OK, and the remaining buttons launch
 * the camera or gallery or show the emoticon pager.
 */
package com.lorvidor.lifotang;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lorvidor.phonegap.MelonPlugin;
import com.lorvidor.util.AppUtil;
import com.lorvidor.util.GlobalFlags;

class InputClickListener implements View.OnClickListener{
	final InputActivity activity;
	InputClickListener(InputActivity activity){
		this.activity=activity;
	}
	public void onClick(View v){
		if(v == activity.separatorView){
			activity.hideKeyboard();
			activity.setResult(android.app.Activity.RESULT_CANCELED);
			activity.finish();
		}else if(v == activity.saveButton){
			// Text is trimmed first, so whitespace-only input counts as empty, and the length
			// limit applies to the trimmed text.
			String str = activity.contentEdit.getText().toString().trim();
			if(activity.counterEnabled){
				if(str.equals("")){
					Toast.makeText(activity, "请输入内容！", Toast.LENGTH_SHORT).show();
				}else if(str.length() > activity.maxLength){
					// The toast reports the overflow, e.g. maxLength 140 and 150 trimmed
					// characters says it is over by 10.
					Toast.makeText(activity, "输入内容最多为" + activity.maxLength + "字，您输入的内容已超过" + (str.length() - activity.maxLength), Toast.LENGTH_SHORT).show();
				}else{
					activity.hideKeyboard();
					MelonPlugin.imagePath = activity.imagePath;
					MelonPlugin.inputText = str;
					MelonPlugin.rotateAngle = activity.orientation;
					activity.setResult(android.app.Activity.RESULT_OK);
					activity.finish();
				}
			}else{
				if(str.equals("")){
					Toast.makeText(activity, "请输入内容！", Toast.LENGTH_SHORT).show();
				}else{
					activity.hideKeyboard();
					MelonPlugin.imagePath = activity.imagePath;
					MelonPlugin.inputText = str;
					MelonPlugin.rotateAngle = activity.orientation;
					activity.setResult(android.app.Activity.RESULT_OK);
					activity.finish();
				}
			}
		}else if(v== activity.takePicButton){
			if(GlobalFlags.sdCardAvailable){
				// The camera starts only when an SD card is flagged available and free space
				// exceeds AppUtil.minFreeSpace; request code 4 tells its result apart from the
				// gallery pick's 5.
				if(AppUtil.getFreeSpace()>AppUtil.minFreeSpace){
					final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					activity.startActivityForResult(camera, 4);
				}else{
					Toast.makeText(activity, "SD卡存储空间不足", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(activity, "没有SD卡", Toast.LENGTH_SHORT).show();
			}
		}else if(v== activity.choosePicButton){
			final Intent albumpic = new Intent(Intent.ACTION_PICK, null);
			albumpic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(albumpic, 5);
		}else if(v==activity.emotionButton){
			activity.hideKeyboard();
			activity.emoticonPager.setVisibility(View.VISIBLE);
			activity.dotLayout.setVisibility(View.VISIBLE);
		}
		
	}
}
