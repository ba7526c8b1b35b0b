/*
 * Finishes the BigImageActivity it was built with on any click, whichever view it is set on.
 */
package com.lorvidor.lifotang;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final BigImageActivity activity;
	FinishClickListener(BigImageActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
