/*
 * Text entry screen set up from a JSON string in the "datas" extra. The options control the title,
 * hint, single-line mode, keyboard type, password masking, toolbar buttons and the character
 * counter. onCreate builds the views, applies the options, then attaches the listeners, and
 * applyOptions needs the views, prefs and pager adapter that initViews creates. Text comes first
 * from the "draft" shared preferences and otherwise from the options. An emoticon pager with one
 * dot per page edits the text through appendText and deleteLastChar. A photo from the camera or
 * the gallery comes back through onActivityResult, which sets imagePath and orientation.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.adapter.EmoticonAdapter;
import com.lorvidor.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InputActivity extends Activity {

	 private float density;
	 private RelativeLayout toolbar;
	 TextView saveButton;
	 EditText contentEdit;
	 boolean counterEnabled;
	 TextView takePicButton;
	 TextView choosePicButton;
	 TextView emotionButton;
	 TextView countView;
	 private Bitmap photo;
	 private TextView titleView;
	 private ImageView imageView;
	 private LinearLayout contentLayout;
	 View separatorView;
	 /**
	  * Holds one dot ImageView per emoticon page, filled in applyOptions in page order.
	  */
	 private ArrayList dotViews = new ArrayList();
	 /**
	  * Highlights only the dot at the given index. An index outside the list leaves every dot
	  * normal.
	  */
	 void setCurrentDot(int positon) {
			int count = dotViews.size();
			if(count>0) {
				for(int i=0;i<count;i++) {
					ImageView dot = (ImageView)dotViews.get(i);
					if(i==positon) {
					 dot.setImageResource(R.drawable.dot_select);
					}
					else {
					  dot.setImageResource(R.drawable.dot_normal);
					}
				}	
			}
		}
	 ViewPager emoticonPager;
	 LinearLayout dotLayout;
	 
	private void initViews() {
		 // The draft prefs must exist before applyOptions reads any saved content.
		 draftPrefs = getSharedPreferences("draft", MODE_PRIVATE);
		 density = getResources().getDisplayMetrics().density; //屏幕密度
		 contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		 saveButton = (TextView)findViewById(R.id.save);
		 
		 titleView = (TextView)findViewById(R.id.title);
		 takePicButton = (TextView)findViewById(R.id.takePic);
		 choosePicButton= (TextView)findViewById(R.id.choosePic);
		 emotionButton= (TextView)findViewById(R.id.emotion);
		 countView = (TextView)findViewById(R.id.textCountView);
		 imageView = (ImageView)findViewById(R.id.img);
		 separatorView = findViewById(R.id.view);
		 contentEdit = (EditText)findViewById(R.id.content);
		 toolbar = (RelativeLayout)findViewById(R.id.toolbar);
		 emoticonPager = (ViewPager)findViewById(R.id.viewpager); 
		 ArrayList emoticons = new ArrayList();
		 // Builds 52 asset paths, f001.png to f052.png, padded to three digits. For example, i=7
		 // gives f007.png and i=23 gives f023.png.
		 for(int i=1;i<53;i++) {
			 if(i<10) {
				 emoticons.add("www/app/images/emoticon/f00"+ i+ ".png");
			 }
			 else {
				 emoticons.add("www/app/images/emoticon/f0"+ i + ".png");
			 }
		 }
		 emoticonPager.setAdapter(new EmoticonAdapter(this,emoticons));
		 
		 
		 Display display = getWindowManager().getDefaultDisplay(); //屏幕宽度
		 int width = display.getWidth();
		 // The pager is 3/7 of the screen width tall, so a 720-pixel width gives 308 pixels.
		 int height = width*3/7;
		 LinearLayout.LayoutParams pser = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height);
		 emoticonPager.setLayoutParams(pser);
		 dotLayout = (LinearLayout)findViewById(R.id.dotLayout);
	 }
	 
	 String imagePath;
	 int orientation= 0;
	 private JSONObject options;
	 /**
	  * Missing keys fall back to defaults through the opt* calls: no counter, empty title and
	  * hint, multi-line, no toolbar, default keyboard, and no masking.
	  */
	 private void applyOptions() {
		 Intent intent = this.getIntent();
		 try {
			options = new JSONObject(intent.getStringExtra("datas"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 counterEnabled = options.optBoolean("counter", false);
		 if(counterEnabled==true) {
			 countView.setVisibility(View.VISIBLE);
		 }
		 else {
			 countView.setVisibility(View.GONE);
		 }
         String title = options.optString("title", "");
         titleView.setText(title);
         
         boolean singleLine = options.optBoolean("singleLine", false) ;
         if(singleLine==true) {
        	 contentEdit.setSingleLine(true);
        	 // A single-line field is 36dp tall, which is 72 pixels at density 2. Multi-line
        	 // instead stretches both the field and its container by weight.
        	 LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(36*density));
        	 p.weight = 1;
        	 contentEdit.setLayoutParams(p);
        	 separatorView.setVisibility(View.VISIBLE);
         }
         else {
        	 contentEdit.setSingleLine(false);
        	 LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        	 p.weight = 1;
        	 LinearLayout.LayoutParams container = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        	 container.weight = 1;
        	 separatorView.setVisibility(View.GONE);
        	 contentEdit.setLayoutParams(p);
        	 contentLayout.setLayoutParams(container);
         }
         
         
         boolean toolbar_flag = options.optBoolean("toolbar", false);
         if(toolbar_flag==true) {
        	 toolbar.setVisibility(View.VISIBLE);
        	 // "emotionOnly" hides only the camera and gallery buttons; the emoticon button stays.
        	 if(options.optBoolean("emotionOnly", false)) {
        		 takePicButton.setVisibility(View.GONE);
        		 choosePicButton.setVisibility(View.GONE);
        	 } 
        	 else {
        		 takePicButton.setVisibility(View.VISIBLE);
        		 choosePicButton.setVisibility(View.VISIBLE); 
        	 }
         }
         else {
        	 toolbar.setVisibility(View.GONE);
         }
        
        String placeholder = options.optString("placeholder", "");
     	contentEdit.setHint(placeholder);
     	String draftContent = draftPrefs.getString("content", "");
     	// A non-empty saved draft wins over the "content" option. Only option content moves the
     	// cursor to the end here.
     	if(draftPrefs.getString("content", "").length()==0) {
     		String content = options.optString("content", ""); 
         	if(!content.equals("")) {
              contentEdit.setText(content);
          	  StringBuffer text = new StringBuffer(contentEdit.getText());
              contentEdit.setSelection(text.length());
          }
     	}
     	else {
        contentEdit.setText(draftContent);
     	}
     	
     	// Keyboard codes: 1 is URI, 2 is number, 3 is phone, 4 is email. Any other value leaves
     	// the layout's input type.
     	int kbType = options.optInt("keyboard", 0);
     	switch(kbType) {
     	  case 1:
     		 contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
     		 break;
     	  case 2:
     		 contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
     		 break;
     	  case 3:
     		 contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
     		 break;
     	  case 4:
     		 contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
     		 break;
     	  default:
     		 break;
     	  
     		
     	}
     	 // After setSingleLine and setInputType, which both replace the transformation. A new
     	 // transformation sets the text again and moves the cursor to 0, so the cursor is kept.
		 int cursor = contentEdit.getSelectionEnd();
		 if(options.optBoolean("secure", false)) {
			 contentEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		 }
		 else {
			 contentEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		 }
		 contentEdit.setSelection(cursor);
     	 // Adds one 6x6 dot per pager page, with 8-pixel margins, all starting in the normal
     	 // state.
     	 int count = emoticonPager.getAdapter().getCount();
     	 if(count>0) {
     		 for(int i=0;i<count;i++) {
     			ImageView child = new ImageView(this);
     			LinearLayout.LayoutParams pst = new LinearLayout.LayoutParams(6,6);
     			pst.setMargins(8, 8, 8, 8);
     			child.setLayoutParams(pst);
     			child.setImageResource(R.drawable.dot_normal);
     			dotLayout.addView(child);
     			dotViews.add(child);
     		 }	 
     	 }
	 }
	 
	    /**
	     * Takes the window token from the focused view, so a view must hold focus when this is
	     * called.
	     */
	    final void hideKeyboard() {
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	 private void bindListeners() {
		 InputClickListener listener = new InputClickListener(this);
		 separatorView.setOnClickListener(listener);
		 saveButton.setOnClickListener(listener);
		 takePicButton.setOnClickListener(listener);
		 choosePicButton.setOnClickListener(listener);
		 emotionButton.setOnClickListener(listener);
		 emoticonPager.setOnPageChangeListener(new InputPageListener(this));
		 contentEdit.setOnClickListener(new HideViewsClickListener(this));
		 contentEdit.addTextChangedListener(new ContentTextWatcher(this));
	 }
	 
	
	 /**
	  * Removes the last character and puts the cursor at the new end; for example, "abc" becomes
	  * "ab" with the cursor at 2. Empty text is left unchanged.
	  */
	 public void deleteLastChar() {
			StringBuffer text = new StringBuffer(contentEdit.getText());
			if(text.length()>=1) {
				 contentEdit.setText(text.subSequence(0, text.length()-1));
				contentEdit.setSelection(text.length()-1);
			}
	 }
	 
	 /**
	  * Always appends at the end, whatever the cursor position, then moves the cursor to the end.
	  */
	 public void appendText(String newText) {
			StringBuffer text = new StringBuffer(contentEdit.getText());
			text.append(newText);
			contentEdit.setText(text);
			contentEdit.setSelection(text.length());
	 }
	
	 @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
	      // Cancelled pickers can return no data, and then nothing changes.
	      if(data==null) {
	    	  return;
	      }
		  
		  switch(requestCode) {
		  // photo taken with the camera
		  case 4: {
		      
			  if(resultCode==RESULT_OK) {
				Bundle extras = data.getExtras();
				// Uses the small bitmap in the "data" extra, saves it to /image.jpg, and sets
				// imagePath and orientation only when saveBitmap returns 0.
				photo = (Bitmap) extras.get("data");
				String path = Environment.getExternalStorageDirectory()+"/image.jpg";
				if(AppUtil.saveBitmap(photo,path)==0) {
                   imagePath = Uri.fromFile(new File(path)).toString();
                   orientation = 0;
                   imageView.setImageBitmap(photo);
				}
		      }
		      else {
		          Toast.makeText(InputActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
		      }
			  
			break;
		  }
		  
		 
		   // photo picked from the gallery
		   case 5: {

				if (resultCode == RESULT_OK) {
					
				    Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					// Asks the media provider for the file path and the rotation, in degrees, of
					// the picked image.
					Cursor cursor = cr.query(uri, new String[]{  
					           android.provider.MediaStore.Images.ImageColumns.DATA,  
					           android.provider.MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);  
					  
					if (cursor != null) {  
					      cursor.moveToFirst();  
					      String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
					      String orientationValue = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
					      cursor.close();
					     
					  
					      if(filePath!=null) {
					    	  Bitmap bitmap = BitmapFactory.decodeFile(filePath);
					    	  // An empty or missing orientation counts as 0. A non-zero value
					    	  // rotates the bitmap; for example, 90 turns a 400x300 image into
					    	  // 300x400.
					    	  orientation = (orientationValue==null || orientationValue.equals(""))?0:Integer.parseInt(orientationValue);
						      if(orientation!=0 && bitmap!=null) {
						    	  Matrix matrix = new Matrix();
						    	  int bitmapWidth = bitmap.getWidth();
						    	  int bitmapHeight = bitmap.getHeight();
						    	  matrix.setRotate(orientation);
						    	  bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);  
						      }
						      // For gallery images, imagePath keeps the content URI, not the file
						      // path.
						      imagePath= uri.toString();
					    	  imageView.setImageBitmap(bitmap);
					      }
					}
				}
				else {
					Log.i("test", "fail");
				}

	        
		
		    break;
		}
		    
    
	}

		  
	  }


	  
	  
	 
	 
	 
	  @Override 
	   protected void onCreate(Bundle savedInstanceState) {
		  // The title bar must be removed before setContentView, so this call comes first.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.input_layout);
		  initViews();
		  applyOptions();
		  bindListeners();
	  }
	  SharedPreferences draftPrefs;
	  
       @Override
       protected void onResume() {
    	  super.onResume();
    	  // Every resume starts with the emoticon pager and its dots hidden.
    	  emoticonPager.setVisibility(View.GONE);
    	  dotLayout.setVisibility(View.GONE);
    	 
       }
	  
	  
	  
	  
	  
	   
	   @Override
	   protected void onDestroy() {
		   // Detaches the photo before recycling it, so the view never draws a recycled bitmap.
		   imageView.setImageBitmap(null);
		   if(photo!=null) {
			   photo.recycle();
		   }
		   super.onDestroy();
		  
	   }
	   int maxLength = 140;
	 
	}
