/*
 * Returns the user from this screen to the main app screen when the attached view is clicked, by
 * starting LifotangActivity and then finishing this activity.
 */
package com.lorvidor.lifotang.wxapi;

import android.content.Intent;
import android.view.View;

import com.lorvidor.lifotang.LifotangActivity;

class GotoLifotangListener implements View.OnClickListener{

	final WXEntryActivity activity;
	GotoLifotangListener(WXEntryActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,LifotangActivity.class);
		activity.startActivity(intent);
		// Finishing after the start takes this screen off the back stack, so Back from
		// LifotangActivity does not come back here.
		activity.finish();
	}

}
