/*
 * Drives a started activity's web view bridge: call executes a plugin action as cordova.exec would
 * and collects both its immediate return and the messages queued for the page after the main
 * looper runs. answers and await drain that queue, so each message is returned once, and await
 * polls for answers that arrive later. join stitches results together with newlines and skips
 * empty parts.
 */
package com.lorvidor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvidor.lifotang.LifotangActivity;

import org.apache.cordova.DroidGap;
import org.robolectric.Robolectric;

/**
 * The page's side of the bridge in tests: calls a plugin as cordova.exec does and reads the
 * script lines that come back to the page.
 */
public final class Page {
	/**
	 * Counts up across every call in the JVM, so each call gets a fresh callback id such as
	 * MelonPlugin1.
	 */
	private static int callbackId;

	private Page() {
	}

	/** The app as Android starts it. */
	public static LifotangActivity start() {
		return Robolectric.buildActivity(LifotangActivity.class).setup().get();
	}

	/** cordova.exec(service, action, args): the answers that reached the page once the UI thread is idle. */
	public static String call(DroidGap app, String service, String action, String argsJson) {
		String returned = app.appView.exec(service, action, service + (++callbackId), argsJson);
		return join(returned, answers(app));
	}

	/** Runs what waits on the UI thread, then takes the page's queued answers. */
	public static String answers(DroidGap app) {
		shadowOf(Looper.getMainLooper()).idle();
		return app.appView.retrieveJsMessages();
	}

	/** Takes answers until one contains needle or the time runs out; returns all that were taken. */
	public static String await(DroidGap app, String needle, long millis) throws InterruptedException {
		String all = "";
		long end = System.currentTimeMillis() + millis;
		while (!all.contains(needle) && System.currentTimeMillis() < end) {
			all = join(all, answers(app));
			Thread.sleep(20);
		}
		return all;
	}

	private static String join(String a, String b) {
		return a.isEmpty() ? b : b.isEmpty() ? a : a + "\n" + b;
	}
}
