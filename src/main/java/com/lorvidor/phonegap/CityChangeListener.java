/*
 * When a city-wheel scroll ends, the entry at the wheel's current index in picker.cities replaces
 * picker.city if the two differ.
 */
package com.lorvidor.phonegap;

import com.lorvidor.wheel.WheelChangeListener;
import com.lorvidor.wheel.WheelView;

class CityChangeListener implements WheelChangeListener {
	final CityPickerRunnable picker;
	CityChangeListener(CityPickerRunnable cityPickerRunnable) {
		picker = cityPickerRunnable;
	}
	@Override
	public void onChangeStarted(WheelView wheel) {}
	@Override
	public void onChangeFinished(WheelView wheel){
		if (!((String) picker.cities.get(picker.cityWheel.getCurrentItem())).equals(picker.city)) {
			picker.city = (String) picker.cities.get(picker.cityWheel.getCurrentItem());
		}
	}
	
}
