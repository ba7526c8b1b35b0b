/*
 * Stand-in for Apache Cordova 2.x, which is not served in that version: the web view that holds
 * the page and its bridge. The page calls exec through the "_cordovaNative" interface; answers
 * wait as lines of script until the page takes them (exec's return value or retrieveJsMessages).
 */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

import org.apache.cordova.api.PluginManager;
import org.apache.cordova.api.PluginResult;

public class CordovaWebView extends WebView {
	public PluginManager pluginManager;
	private final ArrayList<String> jsMessages = new ArrayList<String>();

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public CordovaWebView(Context context) {
		super(context);
		// Cordova also turns on DOM storage, which WebView leaves off by default, so localStorage
		// is unavailable here.
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "_cordovaNative");
	}

	/** Queues a statement for the page to run. */
	public void sendJavascript(String statement) {
		synchronized (jsMessages) {
			jsMessages.add(statement);
		}
	}

	public void sendPluginResult(PluginResult result, String callbackId) {
		boolean success = result.getStatus() == PluginResult.Status.OK
				|| result.getStatus() == PluginResult.Status.NO_RESULT;
		sendJavascript("cordova.callbackFromNative('" + callbackId + "'," + success + ","
				+ result.getStatus().ordinal() + "," + result.getMessage() + ","
				+ result.getKeepCallback() + ");");
	}

	/** cordova.exec from the page; returns the statements queued so far. */
	@JavascriptInterface
	public String exec(String service, String action, String callbackId, String arguments) {
		pluginManager.exec(service, action, callbackId, arguments);
		return retrieveJsMessages();
	}

	/** Takes the queued statements, one a line. */
	@JavascriptInterface
	public String retrieveJsMessages() {
		synchronized (jsMessages) {
			String messages = String.join("\n", jsMessages);
			jsMessages.clear();
			return messages;
		}
	}
}
