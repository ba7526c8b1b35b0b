/*
 * Shows a dialog with a province wheel and a city wheel, and reports the choice through the
 * plugin's callbackContext. The constructor reads the starting province and city from the JSON
 * arguments and loads the cities.plist asset into a map. The map's keys become the province list
 * and its values are city lists. run builds the dialog and attaches the change, confirm and cancel
 * listeners and the wheel adapters. All of them share the province, city, cities and wheel fields
 * of this object.
 */
package com.lorvidor.phonegap;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvidor.lifotang.R;
import com.lorvidor.util.PlistParser;
import com.lorvidor.wheel.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

class CityPickerRunnable implements Runnable {
	final MelonAppPlugin plugin;
	Context context;
	WheelView provinceWheel;
	WheelView cityWheel;
	ArrayList provinces;
	ArrayList cities;
	String province;
	String city;
	HashMap cityMap;
	
	public CityPickerRunnable(MelonAppPlugin melonAppPlugin, JSONArray jsonArray) {
		plugin = melonAppPlugin;
		context = plugin.cordova.getActivity();
		provinces = new ArrayList();
		cities = new ArrayList();
		try {
			// On a JSONException the error is only printed and the field stays null.
			province = jsonArray.getString(0);
			city = jsonArray.getString(1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        InputStream is = null;  
        try {
			is = context.getAssets().open("cities.plist");
		} catch (IOException e) {
			e.printStackTrace();
		}
        cityMap = PlistParser.parseDictionary(is);  
        // Provinces follow HashMap key iteration order, which is unspecified, so wheel indexes
        // only have meaning against this list.
        Iterator i = cityMap.keySet().iterator();
        while(i.hasNext()){
        	String key = (String) i.next();
        	provinces.add(key);
        }
        if (provinces.size() > 0) {
        	// An unknown province falls back to a fixed province and city, which also replaces a
        	// city that was passed in. An empty map leaves cities as an empty list.
        	if(cityMap.containsKey(province)){
        		cities = (ArrayList) cityMap.get(province);
        	}else{
        		province = "江苏";
        		city = "南京";
        		cities = (ArrayList) cityMap.get(province);
        	}
        }
	}
	
	/**
	 * Runs after the province changes. It loads that province's city list, gives the city wheel a
	 * new adapter and selects the first city, so city matches the new province.
	 */
	final void refreshCities() {
		cities = (ArrayList) cityMap.get(province);
		cityWheel.setViewAdapter(new FlagListAdapter(this, context));
		cityWheel.setCurrentItem(0);
        city = (String) cities.get(0);
	}
	
	@Override
	public void run() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.data_layout,
				null);
		TextView title = (TextView) view.findViewById(R.id.title);  
		title.setText("选择位置");  
		provinceWheel = (WheelView) view.findViewById(R.id.view1);
		ItemListAdapter provinceAdapter = new ItemListAdapter(this, context);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setVisibleItems(1);
		// indexOfValue turns the starting province into its wheel position, so the dialog opens on
		// the current selection.
		provinceWheel.setCurrentItem(provinceAdapter.indexOfValue(province));
		provinceWheel.setCyclic(true);

		cityWheel = (WheelView) view.findViewById(R.id.view2);
		FlagListAdapter cityAdapter = new FlagListAdapter(this, context);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setVisibleItems(1);
		cityWheel.setCurrentItem(cityAdapter.indexOfFlag(city));
		cityWheel.setCyclic(false);
		
		// The layout's third wheel is hidden, so only the province and city wheels are shown.
		WheelView galleryWheel = (WheelView) view.findViewById(R.id.view3);
		galleryWheel.setVisibility(View.GONE);

		provinceWheel.addChangeListener(new ProvinceChangeListener(this));
		cityWheel.addChangeListener(new CityChangeListener(this));
		
		Button confirmBtn = (Button) view.findViewById(R.id.confirm);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel);
		// On confirm, ConfirmClickListener sends the current province and city.
		confirmBtn.setOnClickListener(new ConfirmClickListener(this,dialog));
		cancelBtn.setOnClickListener(new DialogDismissListener(this, dialog));

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
}
