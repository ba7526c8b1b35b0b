/*
 * When the province wheel stops on a different province, the new province is stored in the picker
 * and refreshCities is called. That reloads the city wheel and resets city to the first entry.
 * Stopping on the same province changes nothing.
 */
package com.lorvidor.phonegap;

import com.lorvidor.wheel.WheelChangeListener;
import com.lorvidor.wheel.WheelView;

class ProvinceChangeListener implements WheelChangeListener {
	final CityPickerRunnable picker;
	ProvinceChangeListener(CityPickerRunnable cityPickerRunnable) {
		picker = cityPickerRunnable;
	}
	@Override
	public void onChangeStarted(WheelView wheel) {}
	@Override
	public void onChangeFinished(WheelView wheel){
		if (!((String) picker.provinces.get(picker.provinceWheel.getCurrentItem())).equals(picker.province)) {
			picker.province = (String) picker.provinces.get(picker.provinceWheel
					.getCurrentItem());
			picker.refreshCities();
		}
	}
	
}
