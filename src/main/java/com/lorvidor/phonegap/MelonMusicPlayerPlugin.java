/*
 * Cordova plugin that plays one audio source at a time through a single MediaPlayer created with
 * the plugin. "play" resets the player, loads the given URI, prepares it synchronously and starts
 * it. "stop" only pauses playback. isPlaying follows these two actions, and onDestroy releases the
 * player.
 */
package com.lorvidor.phonegap;

import android.media.MediaPlayer;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

/**
 * 音乐播放器插件
 *
 */
public class MelonMusicPlayerPlugin extends CordovaPlugin {

	public MediaPlayer player;
	public CallbackContext callbackContext;
	public boolean isPlaying;
	
	public MelonMusicPlayerPlugin(){
		player=new MediaPlayer();
		isPlaying=false;
	}
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		this.callbackContext=callbackContext;
		if(action.equals("play")){
			
			try {
				String uri=args.getString(0);
				// reset returns the player to its idle state, which setDataSource needs, so
				// playing a new URI replaces any earlier one. prepare blocks the calling thread
				// until the source is ready.
				player.reset();
				player.setDataSource(uri);
				player.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while loading is reported as an error, and playback is not started.
				callbackContext.error("播放失败");
				return true;
			}
			player.start();
			isPlaying=true;
			callbackContext.success();
		}else if(action.equals("stop")){
			
			// The player is paused, not stopped, so its current source stays loaded until the next
			// "play" resets it.
			player.pause();
			isPlaying=false;
			callbackContext.success();
		}else{
			return false;
		}
		
		return true;
	}

	@Override
	public void onDestroy(){
		if(player!=null){
			player.release();
		}
		super.onDestroy();
		
	}
}
