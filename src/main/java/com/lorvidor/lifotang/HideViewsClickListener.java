/*
 * Reverses the emotion button's action by setting InputActivity's emoticon pager and its page dots
 * to GONE, whatever view was clicked.
 */
package com.lorvidor.lifotang;

import android.view.View;

// 隐藏表情选择容器
class HideViewsClickListener implements View.OnClickListener{
	final InputActivity activity;
	HideViewsClickListener(InputActivity activity){
		this.activity=activity;
	}
	public void onClick(View v) {
		activity.emoticonPager.setVisibility(View.GONE);
		activity.dotLayout.setVisibility(View.GONE);
	}
}
