/*
 * Stand-in for Apache Cordova 2.x, which is not served in that version: a small working
 * replacement with only the members this app calls. What a plugin sees of the activity it runs in.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

	/** Starts the activity; its result goes to command.onActivityResult. */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	Activity getActivity();

	ExecutorService getThreadPool();
}
