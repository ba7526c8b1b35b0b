/*
 * Clicks on the image or its layouts close MiddleImageActivity; clicking checkText opens
 * BigImageActivity with the same middleUrl and bigUrl extras and finishes this activity, so Back
 * skips the medium view.
 */
package com.lorvidor.lifotang;

import android.content.Intent;
import android.view.View;

class MiddleImageClickListener implements View.OnClickListener {
	final MiddleImageActivity activity;

	MiddleImageClickListener(MiddleImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v == activity.image || v == activity.bottomLayout
				|| v == activity.bgLayout)
			activity.finish();
		else if (v == activity.checkText) {
			Intent intent = new Intent(activity, BigImageActivity.class);
			intent.putExtra("middleUrl", activity.middleUrl);
			intent.putExtra("bigUrl", activity.bigUrl);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
