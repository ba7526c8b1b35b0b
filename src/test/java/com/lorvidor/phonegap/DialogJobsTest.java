/*
 * Drives the dialog actions of MelonPlugin and MelonAppPlugin through Page.call on the activity
 * Page.start gives, then inspects the dialog Robolectric recorded last, taps its views and reads
 * the callback text with Page.answers. Because dialog() always returns the newest dialog, each
 * test acts on a dialog before the next call opens another. assertReadable walks a dialog's view
 * tree and checks text contrast against the window background. drag feeds a down, move and up
 * sequence to a WheelView, and shown reads a wheel's single visible row.
 */
package com.lorvidor.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Page;
import com.lorvidor.lifotang.LifotangActivity;
import com.lorvidor.lifotang.R;
import com.lorvidor.util.PlistParser;
import com.lorvidor.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dialog jobs of MelonPlugin and MelonAppPlugin, from the page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
	/**
	 * The activity under test; start replaces it before every test.
	 */
	private LifotangActivity a;

	@Before
	public void start() {
		a = Page.start();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the view with this id in the newest dialog, then returns what Page.answers reports
	 * for the activity. The tests search that text for callback arguments such as
	 * ",true,1,[\"男\"],false);".
	 */
	private String click(int id) {
		dialog().findViewById(id).performClick();
		return Page.answers(a);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView. If the dialog has no view with that
	 * id, the cast passes null through and getText throws NullPointerException.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Every text but the buttons' has a contrast ratio of 3 or more on the dialog's panel. */
	private static void assertReadable(Dialog d) {
		// The decor view's background must be a ColorDrawable or the cast fails. Its colour is the
		// only panel every text is measured against, so backgrounds of inner views are not taken
		// into account.
		View root = d.getWindow().getDecorView();
		assertReadable(((ColorDrawable) root.getBackground()).getColor(), root);
	}

	/**
	 * Walks the whole tree depth-first. The ratio is (lighter + 0.05) / (darker + 0.05) on
	 * relative luminance. White text on a white panel gives 1.05 / 1.05 = 1 and fails; text of
	 * luminance 0.2 on a white panel gives 1.05 / 0.25 = 4.2 and passes. Buttons are skipped, but
	 * CheckedTextView list rows are checked. A view that is not a ViewGroup ends the loop at once.
	 */
	private static void assertReadable(int panel, View view) {
		if (view instanceof TextView && !(view instanceof Button)) {
			double text = Color.luminance(((TextView) view).getCurrentTextColor()) + 0.05;
			double back = Color.luminance(panel) + 0.05;
			assertTrue(((TextView) view).getText() + " is hard to read", Math.max(text, back) / Math.min(text, back) >= 3);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			assertReadable(panel, ((ViewGroup) view).getChildAt(i));
		}
	}

	/** Drags a wheel by rows (positive: finger moves up), with real touch events. */
	private static void drag(WheelView wheel, int rows) {
		// Finger travel in pixels, negative when the finger moves up: rows times the wheel's
		// height, plus half a height in the same direction. For a 100-pixel wheel, rows 2 gives
		// -250, rows -1 gives +150 and rows 0 gives no movement. With one visible row, the wheel's
		// height is one row's height.
		float dy = -(rows * wheel.getHeight() + wheel.getHeight() / 2f * Integer.signum(rows));
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		// All three events share down time t and x 10. They start at the wheel's vertical middle,
		// move in one step 50 ms later, and lift 10 ms after that at the same point.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/** The item a wheel shows (one visible row). */
	private static String shown(int wheelId) {
		WheelView wheel = (WheelView) dialog().findViewById(wheelId);
		// Child 0 is the one row on show, so this reads the wheel's current item only while a
		// single row fits.
		return ((TextView) wheel.getChildAt(0)).getText().toString();
	}

	@Test
	public void getChoiceAnswersTappedItemAndCancelAnswersError() {
		// The arguments are plist, mode, title and preselected item. The call itself returns ""
		// because nothing is answered until a button is tapped, and row 1 starts checked since "女"
		// was passed.
		assertEquals("", Page.call(a, "MelonPlugin", "getChoice", "[\"sex.plist\",1,\"性别\",\"女\"]"));
		assertEquals("性别", text(dialog(), R.id.title));
		ListView list = (ListView) dialog().findViewById(R.id.listview);
		assertEquals(2, list.getChildCount());
		assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
		assertReadable(dialog());
		// Tapping row 0 and then confirm answers success with status 1 and the tapped item in an
		// array, and closes the dialog.
		list.getChildAt(0).performClick();
		assertTrue(click(R.id.confirm).contains(",true,1,[\"男\"],false);"));
		assertFalse(dialog().isShowing());

		// With no preselection, cancel answers failure with status 9 and the message "error".
		Page.call(a, "MelonPlugin", "getChoice", "[\"sex.plist\",1,\"性别\",\"\"]");
		assertTrue(click(R.id.cancel).contains(",false,9,\"error\",false);"));
	}

	@Test
	public void getChoiceOtherThanOneShowsNothing() {
		// Only mode 1 opens a list: after a call in mode 2, the newest dialog is the same object
		// as before it.
		Dialog before = dialog();
		Page.call(a, "MelonPlugin", "getChoice", "[\"sex.plist\",2,\"性别\",\"\"]");
		assertSame(before, dialog());
	}

	@Test
	public void sexListConfirmAnswersChoice() {
		// The current value "女" comes back unchanged when confirm is tapped without touching the
		// list.
		Page.call(a, "MelonAppPlugin", "getListResult", "[\"sex\",\"女\"]");
		assertReadable(dialog());
		assertTrue(click(R.id.confirm).contains(",true,1,[\"女\"],false);"));
	}

	@Test
	public void unknownProvinceStartsAtFallback() {
		// A province not in the data falls back to 江苏 and its city 南京. The third wheel is GONE, so
		// the answer holds two names only.
		Page.call(a, "MelonAppPlugin", "choosePlace", "[\"火星\",\"无\"]");
		assertEquals("江苏", shown(R.id.view1));
		assertEquals("南京", shown(R.id.view2));
		assertEquals(View.GONE, dialog().findViewById(R.id.view3).getVisibility());
		assertReadable(dialog());
		assertTrue(click(R.id.confirm).contains(",true,1,[\"江苏\",\"南京\"],false);"));
	}

	@Test
	public void provinceWheelWrapsAndResetsCity() throws Exception {
		// The wheel is expected to list provinces in this parsed map's key order, and each
		// province's cities in its list order. The start province needs at least two cities for
		// the call below.
		HashMap map = PlistParser.parseDictionary(a.getAssets().open("cities.plist"));
		ArrayList provinces = new ArrayList(map.keySet());
		// Starts on the wheel's first province, at its second city.
		String start = (String) provinces.get(0);
		Page.call(a, "MelonAppPlugin", "choosePlace",
				"[\"" + start + "\",\"" + ((ArrayList) map.get(start)).get(1) + "\"]");
		// Back past the first province comes round to the last one.
		drag((WheelView) dialog().findViewById(R.id.view1), -1);
		// One row back from the first province wraps to the last key. Changing province resets the
		// city wheel to that province's first city.
		String last = (String) provinces.get(provinces.size() - 1);
		assertEquals(last, shown(R.id.view1));
		String first = (String) ((ArrayList) map.get(last)).get(0);
		assertEquals(first, shown(R.id.view2));
		assertTrue(click(R.id.confirm).contains("[\"" + last + "\",\"" + first + "\"]"));
	}

	@Test
	public void cityWheelStopsAtItsEnds() {
		// Unlike the province wheel, the city wheel clamps. Five rows back from 苏州 stops on 南京 and
		// ten rows forward stops on 无锡, so the test takes these as the first and last cities
		// listed for 江苏.
		Page.call(a, "MelonAppPlugin", "choosePlace", "[\"江苏\",\"苏州\"]");
		WheelView cities = (WheelView) dialog().findViewById(R.id.view2);
		drag(cities, -5);
		assertEquals("南京", shown(R.id.view2));
		drag(cities, 10);
		assertEquals("无锡", shown(R.id.view2));
		assertTrue(click(R.id.confirm).contains("[\"江苏\",\"无锡\"]"));
	}

	@Test
	public void wallDetailShowsPostAndAnswersAtOnce() {
		// Unlike the choice dialogs, this answers success in the output of the call itself. The
		// name is shown behind the fixed label "祝福人:".
		String out = Page.call(a, "MelonPlugin", "showWallDetail",
				"[{\"user\":{\"name\":\"小明\"},\"content\":\"平安\"}]");
		assertTrue(out.contains(",true,1,"));
		assertEquals("祝福人:小明", text(dialog(), R.id.user));
		assertEquals("平安", text(dialog(), R.id.content));
		assertReadable(dialog());
	}

	@Test
	public void loadingViewBackCallsPageBackAndHideCloses() {
		Page.call(a, "MelonPlugin", "showLoadingView", "[]");
		Dialog loading = dialog();
		assertTrue(loading.isShowing());
		assertReadable(loading);
		// The back press is handled through the main looper, so the looper is idled before
		// checking that the web view loaded the page's back script.
		loading.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:$.phone.back()", shadowOf(a.appView).getLastLoadedUrl());

		Page.call(a, "MelonPlugin", "showLoadingView", "[]");
		assertTrue(dialog().isShowing());
		// hideLoadingView answers success and closes the dialog that the second showLoadingView
		// opened.
		assertTrue(Page.call(a, "MelonPlugin", "hideLoadingView", "[]").contains(",true,1,"));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void progressShowsMessageUntilCancelled() {
		Page.call(a, "MelonPlugin", "showProgress", "[\"下载中\"]");
		// The cast fails unless showProgress made a ProgressDialog. Its message is the single
		// argument.
		ProgressDialog progress = (ProgressDialog) dialog();
		assertTrue(progress.isShowing());
		assertEquals("下载中", shadowOf(progress).getMessage().toString());
		// No answer from cancelProgress is checked; only the dialog closing is asserted.
		Page.call(a, "MelonPlugin", "cancelProgress", "[]");
		assertFalse(progress.isShowing());
	}

	@Test
	public void alertViewShowsAndButtonCloses() {
		// The arguments are title, message and the positive button's text.
		Page.call(a, "MelonPlugin", "alertView", "[\"提示\",\"内容\",\"知道了\"]");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("内容", shadowOf(alert).getMessage().toString());
		assertEquals("知道了", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// AlertDialog dismisses itself through a message posted to the main looper after a button
		// click, so the looper is idled before checking that it closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}
}
