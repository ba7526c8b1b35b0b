/*
 * When the final animation ends, it records the current time through AppUtil.recordLightTime,
 * returns RESULT_OK, hides the image and finishes LightActivity; start and repeat do nothing.
 */
package com.lorvidor.lifotang;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.lorvidor.util.AppUtil;

import java.util.Date;

class LightFinishAnimationListener implements Animation.AnimationListener{
	final LightActivity activity;
	LightFinishAnimationListener(LightActivity activity){
		this.activity=activity;
	}
	public void onAnimationEnd(Animation animation) {
		AppUtil.recordLightTime(new Date(),activity);
		activity.setResult(Activity.RESULT_OK);
		activity.imageView.setVisibility(View.GONE);
		activity.finish();
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}
}
