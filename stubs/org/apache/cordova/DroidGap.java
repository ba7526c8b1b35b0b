/*
 * Stand-in for Apache Cordova 2.x, which is not served in that version: the activity that shows
 * the web app. Members as the app calls them; the page reaches the plugins through appView.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginManager;

/**
 * Unlike Cordova's DroidGap, this activity passes no pause, resume or new-intent events to
 * plugins; only activity results and destroy reach them.
 */
public class DroidGap extends Activity implements CordovaInterface {
	public CordovaWebView appView;
	protected LinearLayout root;
	protected CordovaPlugin activityResultCallback;
	protected Dialog splashDialog;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Makes the web view, its plugins and the content; loadUrl calls it the first time. */
	public void init() {
		appView = new CordovaWebView(this);
		appView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		// No WebChromeClient is set, unlike Cordova's init; without one the web view shows no
		// JavaScript alert or confirm dialogs.
		appView.setWebViewClient(new CordovaWebViewClient(this));
		appView.pluginManager = new PluginManager(appView, this);
		root.addView(appView);
		setContentView(root);
	}

	/** Settings such as "splashscreen" travel in the intent, as Cordova keeps them. */
	public void setIntegerProperty(String name, int value) {
		getIntent().putExtra(name, value);
	}

	public void loadUrl(String url) {
		if (appView == null) {
			init();
		}
		appView.loadUrl(url);
	}

	/** Shows the "splashscreen" drawable for up to time ms while the page loads. */
	public void loadUrl(String url, int time) {
		if (appView == null) {
			init();
		}
		int splash = getIntent().getIntExtra("splashscreen", 0);
		if (splash != 0) {
			LinearLayout splashLayout = new LinearLayout(this);
			splashLayout.setBackgroundResource(splash);
			splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			splashDialog.setContentView(splashLayout);
			splashDialog.setCancelable(false);
			splashDialog.show();
			root.postDelayed(this::removeSplashScreen, time);
		}
		loadUrl(url);
	}

	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
		}
		splashDialog = null;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void onDestroy() {
		removeSplashScreen();
		if (appView != null) {
			appView.pluginManager.onDestroy();
		}
		super.onDestroy();
	}
}
