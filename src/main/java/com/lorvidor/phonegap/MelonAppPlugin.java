/*
 * Cordova plugin that serves the app's native actions through one execute switch. Most actions
 * answer at once, but shake, city picker, sex dialog, yiji query and light view keep
 * callbackContext for a later answer. Those answers come from onSensorChanged, from
 * onActivityResult, or from tasks posted to the UI thread that receive this plugin. Shake
 * detection registers this plugin as an accelerometer listener, counts debounced jolts up to a
 * random target and then unregisters itself. callbackContext is shared, so a later action that
 * stores its own callback replaces the one an earlier action is still waiting on.
 */
package com.lorvidor.phonegap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lorvidor.core.CoreLoader;
import com.lorvidor.lifotang.GuideActivity;
import com.lorvidor.lifotang.LightActivity;
import com.lorvidor.lifotang.R;
import com.lorvidor.util.AppUtil;

import java.util.Date;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * APP插件。 实现震动、摇钱、获取标签集合、获取档次集合、启动光明灯界面等功能
 *
 */
public class MelonAppPlugin extends CordovaPlugin implements SensorEventListener{
	
	Vibrator vibrator;
	SensorManager sensorManager;
	Sensor accelerometer;
	MediaPlayer shakePlayer;
	CallbackContext callbackContext;
	
	/**
	 * shakeCount counts accepted shakes since the last shakeStart; targetShakes is the count at
	 * which the result is sent.
	 */
	int shakeCount=0;
	int targetShakes=0;
	/**
	 * Set to false on each shakeStart so that the first sensor sample after it only records a
	 * baseline.
	 */
	boolean initialized;
	
	/**
	 * Starts at construction time, so a shake within 600 ms of the plugin being created is
	 * ignored.
	 */
	private long lastShakeTime=System.currentTimeMillis();
	float lastX ,lastY,lastZ ;
	/**
	 * Minimum change, in m/s², on the X or Y axis between two samples for it to count as movement.
	 */
	final float shakeThreshold=4f;

	public MelonAppPlugin(){
		vibrator=null;
	}
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callback) {
		if(action.equalsIgnoreCase("shakeStart")){
			
			this.callbackContext=callback;
			vibrator=(Vibrator)cordova.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			// A previous player is released before a new one is created, so repeated shakeStart
			// calls do not keep players open.
			if(null!=shakePlayer){
				shakePlayer.release();
			}
			shakePlayer=MediaPlayer.create(cordova.getActivity(), R.raw.yaoqian);
			initialized=false;
			sensorManager=(SensorManager) cordova.getActivity().getSystemService(Context.SENSOR_SERVICE);
			accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(this, accelerometer,SensorManager.SENSOR_DELAY_NORMAL);
			
			// Math.random()*3+3 lies in [3,6), and rounding gives 3 to 6 shakes; for example 0.9
			// gives 5.7, which rounds to 6.
			targetShakes=(int) Math.round(Math.random()*3+3);
			shakeCount=0;
			
		}else if(action.equalsIgnoreCase("shakeStop")){
			
			if(null!=sensorManager){
				// Both steps are guarded by null checks, so shakeStop does nothing harmful when
				// shakeStart has never run. No callback is answered here.
				sensorManager.unregisterListener(this);
			}
			if(null!=shakePlayer){
				shakePlayer.release();
			}
			
		}else if(action.equalsIgnoreCase("clearDraft")){
			
			// Clears every key in the private "draft" preferences, and commit writes the change
			// synchronously before success is sent.
			cordova.getActivity().getSharedPreferences("draft", Context.MODE_PRIVATE).edit().clear().commit();
			callback.success();
			
		}else if(action.equalsIgnoreCase("encryptUseDES")){
			
			try {
				// Encryption and decryption use the same key string with CoreLoader. Any exception
				// is turned into an error with an empty message.
				callback.success(CoreLoader.encrypt(args.getString(0),"YOUR_DES_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
				callback.error("");
			}
		}else if(action.equalsIgnoreCase("decryptUseDES")){
			try {
				callback.success(CoreLoader.decrypt(args.getString(0),"YOUR_DES_KEY"));
			} catch (Exception e) {
				e.printStackTrace();
				callback.error("");
			}
		}else if(action.equalsIgnoreCase("getListResult")){
			this.callbackContext=callback;
			String listName="";
			String id="";
			try {
				listName = args.getString(0);
				id=args.getString(1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The resource name is "qian" followed by the id, so id "12" looks up the string
			// qian12. getIdentifier returns 0 for an unknown name, and getString(0) then throws.
			if(listName.equals("qian")){
				int stringId=cordova.getActivity().getResources().getIdentifier("qian"+id,
						"string","com.lorvidor.lifotang");
				callback.success(cordova.getActivity().getString(stringId));
				
			}else if(listName.equalsIgnoreCase("sex")){
				// The sex choice is answered later by ShowSexDialogTask on the UI thread, through
				// the callbackContext stored above.
				cordova.getActivity().runOnUiThread(new ShowSexDialogTask(this,id));
			}
			
		}else if(action.equalsIgnoreCase("getDirectoryResult")){
			String listName="";
			try {
				listName = args.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Resolves the three resource names in args 1 to 3 to strings and returns them in the
			// same order. If one argument is missing, success still sends whatever was filled in
			// before it.
			if(listName.equals("bugua")){
				JSONArray resultArray=new JSONArray();
				try {
					int id1=cordova.getActivity().getResources().getIdentifier(
							args.getString(1),"string","com.lorvidor.lifotang");
					int id2=cordova.getActivity().getResources().getIdentifier(
							args.getString(2),"string","com.lorvidor.lifotang");
					int id3=cordova.getActivity().getResources().getIdentifier(
							args.getString(3),"string","com.lorvidor.lifotang");
					resultArray.put(0,cordova.getActivity().getString(id1));
					resultArray.put(1,cordova.getActivity().getString(id2));
					resultArray.put(2,cordova.getActivity().getString(id3));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				callback.success(resultArray);
			}
		}else if(action.equalsIgnoreCase("choosePlace")){
			this.callbackContext=callback;
			// CityPickerRunnable receives the whole args array and answers later through
			// callbackContext.
			cordova.getActivity().runOnUiThread(new CityPickerRunnable(this,args));
		}else if(action.equalsIgnoreCase("bgPlay")){
			// 不做处理
		}else if(action.equalsIgnoreCase("bgStop")){
			// 不做处理
		}else if(action.equalsIgnoreCase("getDeviceToken")){
			// 不做处理
		}else if(action.equalsIgnoreCase("showLightView")){
			this.callbackContext=callback;
			boolean needlight=false;
			String value=args.optString(0,"");
			Activity activity=cordova.getActivity();
			// getLastLightDate is compared against Date's year since 1900, 0-based month and day
			// of month, so it must be stored in that form. All three values at zero means no light
			// has been recorded yet.
			int[] time=AppUtil.getLastLightDate(cordova.getActivity());
			if(time[0]==0&&time[1]==0&&time[2]==0){
				needlight=true;
			}else{
				@SuppressWarnings("deprecation")
				Date nowDate=new Date();
				if(nowDate.getYear()==time[0]&&nowDate.getMonth()==time[1]&&nowDate.getDate()==time[2]){
					needlight=false;
				}else{
					needlight=true;
				}
					
			}
			if(needlight){
				 Intent intent=new Intent(activity,LightActivity.class);
			     intent.putExtra("title",value);
			     // Request code 1 is the value onActivityResult checks, and the callback is
			     // answered only when LightActivity returns. On a day already marked, the callback
			     // is answered at once instead.
			     cordova.startActivityForResult(this,intent,1);
				
			}else{
				callback.success();
			}
		}else if(action.equalsIgnoreCase("getDBResult")){
			this.callbackContext=callback;
			String tableName="";
			try {
				tableName = args.getString(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(tableName.equals("yiji")){
				JSONArray names;
				try {
					names = args.getJSONArray(1);
					// Only the "yiji" table is handled; the names array is passed to
					// YijiQueryTask, which answers later through callbackContext.
					cordova.getActivity().runOnUiThread(new YijiQueryTask(this,names));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if(action.equalsIgnoreCase("showGuideView")){
			Intent intent=new Intent(cordova.getActivity(),GuideActivity.class);
			cordova.getActivity().startActivity(intent);
			callback.success();
		}else{
			// Unknown actions return false. bgPlay, bgStop and getDeviceToken return true but
			// never answer their callback.
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success is sent for request code 1 whatever resultCode was, so cancelling LightActivity
		// also counts as done.
		if(requestCode==1){
			callbackContext.success();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		float x = sensorEvent.values[0];
		float y = sensorEvent.values[1];
		float z = sensorEvent.values[2];
		if (!initialized) {
			lastX = x;
			lastY = y;
			lastZ = z;
			initialized = true;
		} else {
			float deltaX = Math.abs(lastX - x);
			float deltaY = Math.abs(lastY - y);
			float deltaZ = Math.abs(lastZ - z);
			// Differences under the threshold are zeroed, so only X or Y moves of 4 or more can
			// trigger a shake.
			if(deltaX<shakeThreshold){
				deltaX=0;
			}
			if(deltaY<shakeThreshold){
				deltaY=0;
			}
			
			lastX = x;
			lastY = y;
			lastZ = z;
			// Counts as a shake when deltaX and deltaY differ, that is when at least one passed
			// the threshold and the two are not exactly equal. For example, X changing by 5 and Y
			// by 1 gives 5 against 0.
			if ((deltaX > deltaY)||(deltaY >deltaX) ) {
				// 摇到了
					long nowShake=System.currentTimeMillis();
					// Samples within 600 ms of the last accepted shake are dropped, so one
					// physical shake spread over many samples counts once.
					if(nowShake-lastShakeTime<600){
						return;
					}
					lastShakeTime=nowShake;
					vibrator.vibrate(100);
					try{
						// A failure to play the sound is ignored, so the vibration and the count
						// still happen.
						shakePlayer.start();
					}catch(Exception ex){

					}
					shakeCount++;
					// When the target is reached, a random whole number from 0 to 100 is sent as a
					// string, and the player and sensor listener are released.
					if (shakeCount == targetShakes ) {  
		                callbackContext.success(Math.round(Math.random()*100)+"");  
		                if(null!=shakePlayer){
		                	shakePlayer.release();
		                }
		                sensorManager.unregisterListener(this);  
		            }
			}
		}
	}

}
