/*
 * Consumes every long click by returning true, so no default long-press action such as a context
 * menu follows.
 */
package com.lorvidor.lifotang;

import android.view.View;

class LifotangLongClickListener implements View.OnLongClickListener{
	final LifotangActivity activity;
	LifotangLongClickListener(LifotangActivity activity){
		this.activity=activity;
	}
	public boolean onLongClick(View v) {
		return true;
	}

}
