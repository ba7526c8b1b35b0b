/*
 * Shows the full-screen guide image in a background sized to the display minus the status bar.
 * Views are looked up first, then sized, then given one shared click listener, and each step needs
 * the one before it.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvidor.util.AppUtil;

public class GuideActivity extends Activity {

  ImageView imageView;
  LinearLayout backgroundLayout;
  private void findViews() {
      imageView = (ImageView)findViewById(R.id.img);
      backgroundLayout = (LinearLayout)findViewById(R.id.bgLayout);
  }
  
  private void layoutViews()  {
	  Display display = getWindowManager().getDefaultDisplay(); //屏幕宽度
	  int width = display.getWidth();
	  int height = display.getHeight();
	  int statusBarHeight =AppUtil.getStatusBarHeight(this);
	  
	  // Example: a 1280-pixel display with a 50-pixel status bar gives a 1230-pixel-high
	  // background.
	  FrameLayout.LayoutParams p =  new FrameLayout.LayoutParams(width,height-statusBarHeight);
	  backgroundLayout.setLayoutParams(p);
	  imageView.setImageResource(R.drawable.guide);
  }
  
  /**
   * One listener instance serves both views, so a tap on the image and a tap on the surrounding
   * background act the same.
   */
  private void bindListeners() {
      GuideClickListener listener = new GuideClickListener(this);
	  imageView.setOnClickListener(listener);
	  backgroundLayout.setOnClickListener(listener);
  }
  
  @Override
protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.guide);
	  findViews();
	  layoutViews();
	  bindListeners();
}
}
