/*
 * Returns true for every long press, consuming it so no default long-press action follows.
 */
package com.lorvidor.lifotang;

import android.view.View;

class WebViewLongClickListener implements View.OnLongClickListener{
	final WebViewActivity activity;
	WebViewLongClickListener(WebViewActivity activity){
		this.activity=activity;
	}
	public boolean onLongClick(View v) {
		return true;
	}

}
