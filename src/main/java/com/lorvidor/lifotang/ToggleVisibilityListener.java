/*
 * Only VISIBLE counts as shown, so an INVISIBLE or GONE toolbar becomes VISIBLE on the next click,
 * while a visible one becomes GONE and frees its layout space.
 */
package com.lorvidor.lifotang;

import android.view.View;

// 切换BigImageActivity中顶部工具栏的显示或隐藏
class ToggleVisibilityListener implements View.OnClickListener{
	final BigImageActivity activity;
	ToggleVisibilityListener(BigImageActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		if (activity.topLayout.getVisibility() == View.VISIBLE) {
			activity.topLayout.setVisibility(View.GONE);
		} else {
			activity.topLayout.setVisibility(View.VISIBLE);
		}
	}
}
