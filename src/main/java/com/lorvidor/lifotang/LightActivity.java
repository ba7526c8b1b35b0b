/*
 * Plays a two-stage animation on an image. A fade runs first, then a combined shrink and move,
 * each with its own listener, and back presses are ignored while the screen is open. onCreate
 * reads the screen size and sets up the animations before sizing the background, because
 * layoutBackground uses the stored size. One click listener serves both the image and the light
 * button.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.util.AppUtil;

public class LightActivity extends Activity {

	private LinearLayout backgroundLayout;
	TextView titleView;
	ImageView imageView;
	Button lightButton;
	AlphaAnimation fadeAnimation;
	private TranslateAnimation moveAnimation;
	private ScaleAnimation scaleAnimation;
	AnimationSet animationSet;
	private float screenWidth;
	private  float imageWidth;
	private float density;
	private float screenHeight;
	
	private void setupAnimations() {
		 density = getResources().getDisplayMetrics().density; //屏幕密度
		 Display display = getWindowManager().getDefaultDisplay(); //屏幕宽度
         screenWidth = display.getWidth();
         screenHeight = display.getHeight()-AppUtil.getStatusBarHeight(this); //屏幕高度
		 backgroundLayout = (LinearLayout)findViewById(R.id.bgLayout);
		 titleView = (TextView)findViewById(R.id.title);
		 Intent intent = this.getIntent();
		 titleView.setText(intent.getStringExtra("title"));
		 imageView = (ImageView)findViewById(R.id.img);
		 lightButton = (Button)findViewById(R.id.light);
		 // Reads the width set in the layout XML, so the image needs a fixed pixel width there for
		 // the scale ratio to make sense.
		 imageWidth = ((LinearLayout.LayoutParams)imageView.getLayoutParams()).width;
		 fadeAnimation = new AlphaAnimation(0.6f,1.5f);
		 fadeAnimation.setAnimationListener(new LightAnimationListener(this));
		 fadeAnimation.setDuration(1000); //动画持续时间
		 fadeAnimation.setFillAfter(true);
		 // Moves the image from its centre toward the top-left, 35dp in from the left and 70dp
		 // down. For example, with a 720-pixel width at density 2, x shifts by -360+70, which is
		 // -290 pixels.
		 moveAnimation =  new TranslateAnimation(0,-screenWidth/2+35*density, 0, -screenHeight/2+70*density+AppUtil.getStatusBarHeight(this)/2);
		 // Shrinks around the image's own centre to 70dp wide. For example, a 280-pixel image at
		 // density 2 scales by 140/280, which is 0.5.
		 scaleAnimation = new ScaleAnimation(1, (70*density)/imageWidth,1,(70*density)/imageWidth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		 animationSet = new AnimationSet(true);
		 animationSet.addAnimation(scaleAnimation);
		 animationSet.addAnimation(moveAnimation);
		 animationSet.setFillAfter(true);
		 // The set's duration of 1500 ms applies to both child animations, and fill-after keeps
		 // the image small and moved at the end.
		 animationSet.setDuration(1500);
		 animationSet.setAnimationListener(new LightFinishAnimationListener(this));
	}
	boolean isAnimating = false;
	
	
	private void bindClicks() {
		  LightClickListener listener = new LightClickListener(this);
		  imageView.setOnClickListener(listener);
		  lightButton.setOnClickListener(listener);
	}

	private void layoutBackground() {
		  FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int)screenWidth, (int)screenHeight);
		  backgroundLayout.setLayoutParams(p);
	}
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light);
		setupAnimations();
		layoutBackground();
		bindClicks();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is swallowed so the screen cannot be left with the back key. Other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}

}
