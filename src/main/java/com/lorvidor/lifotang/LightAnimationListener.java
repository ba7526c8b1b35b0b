package com.lorvidor.lifotang;

import android.view.animation.Animation;

class LightAnimationListener implements Animation.AnimationListener{
	final LightActivity activity;
	LightAnimationListener(LightActivity activity){
		this.activity=activity;
	}
	/**
	 * When the fade ends, the shrink-and-move set starts. The fade's start sets the light_up image.
	 */
	public void onAnimationEnd(Animation animation) {
		activity.imageView.startAnimation(activity.animationSet);
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		activity.imageView.setImageResource(R.drawable.light_up);
	}
}
