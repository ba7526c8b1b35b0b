/*
 * Stand-in for Apache Cordova 2.x, which is not served in that version: the plugin registry.
 * Services are named in res/xml/config.xml; a plugin is created on first use.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.HashMap;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class PluginManager {
	private final HashMap<String, String> classNames = new HashMap<String, String>();
	private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private final CordovaInterface ctx;
	private final CordovaWebView app;

	public PluginManager(CordovaWebView app, CordovaInterface ctx) {
		this.app = app;
		this.ctx = ctx;
		loadPlugins();
	}

	private void loadPlugins() {
		Activity activity = ctx.getActivity();
		int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
		XmlResourceParser xml = activity.getResources().getXml(id);
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					// Only name and value are read; an onload attribute, which makes Cordova
					// create the plugin at startup, is ignored, so every plugin here waits for its
					// first exec.
					classNames.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("res/xml/config.xml cannot be read", e);
		} finally {
			xml.close();
		}
	}

	/** The plugin for a service, created and initialized on first use; null for an unknown one. */
	public synchronized CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		String className = classNames.get(service);
		if (plugin == null && className != null) {
			try {
				plugin = (CordovaPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				return null;
			}
			plugin.initialize(ctx, app);
			plugins.put(service, plugin);
		}
		return plugin;
	}

	public void exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext(callbackId, app);
		CordovaPlugin plugin = getPlugin(service);
		if (plugin == null) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
			return;
		}
		try {
			if (!plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	public synchronized void onDestroy() {
		for (CordovaPlugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
	}
}
