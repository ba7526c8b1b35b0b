/*
 * Watches InputActivity's content text: on each change it updates the character counter when
 * counterEnabled is set, and always saves the full text to draftPrefs under "content" as a draft.
 */
package com.lorvidor.lifotang;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher{
	final InputActivity activity;
	ContentTextWatcher(InputActivity activity){
		this.activity=activity;
	}
	public void afterTextChanged(Editable s) {}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.counterEnabled) {
			if (s.length() > activity.maxLength) {
				activity.countView.setTextColor(Color.RED);
				// Over the limit the counter shows a negative remainder in red, e.g. maxLength 140
				// and 145 characters shows -5; this counts the untrimmed text.
				activity.countView.setText(String.valueOf(
						activity.maxLength - s.length()));
			} else {
				activity.countView.setTextColor(Color.BLACK);
				activity.countView.setText(String.valueOf(s.length()));
			}
		}
		SharedPreferences.Editor editor = activity.draftPrefs.edit();
		editor.putString("content", s.toString());
		editor.commit();
	}
}
