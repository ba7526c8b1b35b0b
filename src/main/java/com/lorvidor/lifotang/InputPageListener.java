package com.lorvidor.lifotang;

class InputPageListener implements android.support.v4.view.u {
	final InputActivity activity;

	InputPageListener(InputActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves the current dot to the given position; the other two callbacks do nothing.
	 */
	public void a(int position) {
		activity.setCurrentDot(position);
	}

	public void a(int position, float offset, int offsetPixels) {

	}

	public void b(int state) {

	}
}
