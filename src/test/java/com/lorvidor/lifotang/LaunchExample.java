/*
 * Launches LifotangActivity from a launcher-style intent and prints the URL its web view loaded
 * and the whole view tree, one line per view. It asserts nothing; its output is meant for reading.
 */
package com.lorvidor.lifotang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start: launches the app as Android's launcher does and prints what it shows.
 * Run it with: mvn -B -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() {
		// The host's part: a device with its SD card mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends to start the app.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LifotangActivity app = Robolectric.buildActivity(LifotangActivity.class, launcher).setup().get();
		System.out.println("URL loaded: " + shadowOf(app.appView).getLastLoadedUrl());
		System.out.println("Views on screen:");
		print(app.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// Views without an id hold View.NO_ID (-1), which has no resource name, so only positive
		// ids are looked up.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Depth first, with two more spaces of indent per level, so nesting shows as indentation.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
