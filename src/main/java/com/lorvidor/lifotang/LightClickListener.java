/*
 * Starts LightActivity's light-up sequence once: a click on the image or light button while
 * isAnimating is false sets that flag, makes the button and title transparent and empties the
 * button text, and runs the fade animation.
 */
package com.lorvidor.lifotang;

import android.graphics.Color;
import android.view.View;

class LightClickListener implements View.OnClickListener{
	final LightActivity activity;
	LightClickListener(LightActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		if ((v == activity.imageView || v == activity.lightButton) && activity.isAnimating == false) {
			activity.isAnimating = true;
			activity.lightButton.setBackgroundColor(Color.TRANSPARENT);
			activity.lightButton.setTextColor(Color.TRANSPARENT);
			activity.lightButton.setText("");
			activity.titleView.setBackgroundColor(Color.TRANSPARENT);
			activity.titleView.setTextColor(Color.TRANSPARENT);
			activity.imageView.startAnimation(activity.fadeAnimation);
		}
	}
}
