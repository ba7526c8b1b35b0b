/*
 * Finishes GuideActivity only when the clicked view is its imageView or backgroundLayout; clicks
 * on other views are ignored.
 */
package com.lorvidor.lifotang;

import android.view.View;

class GuideClickListener implements View.OnClickListener{
	final GuideActivity activity;
	GuideClickListener(GuideActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		if(v==activity.imageView||v==activity.backgroundLayout){
			activity.finish();
		}
	}
}
