/*
 * Passes each newly selected ViewPager page index to InputActivity.setCurrentDot; scroll position
 * and state callbacks do nothing.
 */
package com.lorvidor.lifotang;

class InputPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final InputActivity activity;

	InputPageListener(InputActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		activity.setCurrentDot(position);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	public void onPageScrollStateChanged(int state) {

	}
}
