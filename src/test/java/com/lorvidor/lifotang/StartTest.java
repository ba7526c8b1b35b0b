/*
 * Checks LifotangActivity start-up through Page.start: the download and temp folders under
 * external storage are emptied, GlobalFlags.sdCardAvailable follows the storage state, the index
 * page loads into appView over a loading image, and a splash dialog closes after a wait. It then
 * checks key handling and the bridge both ways, from a plugin call and from an activity result.
 * GlobalFlags is static and outlives a test, so each test sets it to the opposite of what it
 * expects before starting.
 */
package com.lorvidor.lifotang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvidor.Page;
import com.lorvidor.util.GlobalFlags;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startEmptiesTheCacheShowsSplashAndLoadingThenThePage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File download = new File(Environment.getExternalStorageDirectory(), "lifotang/download/a.jpg");
		File temp = new File(Environment.getExternalStorageDirectory(), "lifotang/tempdir/b.tmp");
		download.getParentFile().mkdirs();
		temp.getParentFile().mkdirs();
		// Both files must exist first, so their absence afterwards proves start-up removed them.
		assertTrue(download.createNewFile() && temp.createNewFile());
		// Starts false, so the true value afterwards can only come from start-up.
		GlobalFlags.sdCardAvailable = false;

		LifotangActivity app = Page.start();

		assertFalse(download.exists() || temp.exists());
		assertTrue(GlobalFlags.sdCardAvailable);
		assertEquals("file:///android_asset/www/index.html", shadowOf(app.appView).getLastLoadedUrl());
		// The loading image is the root's first child and appView the second, so the page is drawn
		// over the image.
		ViewGroup root = (ViewGroup) app.appView.getParent();
		ImageView loading = (ImageView) root.getChildAt(0);
		assertEquals(R.drawable.loading, shadowOf(loading.getDrawable()).getCreatedFromResId());
		assertEquals(app.appView, root.getChildAt(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Three seconds of main looper time is enough for the splash dialog to close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Back is consumed and does not finish the activity; other keys such as volume up pass on.
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(app.isFinishing());
	}

	@Test
	public void withoutSdCardTheFlagIsOff() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Starts true, so the false value afterwards can only come from start-up seeing the card
		// removed.
		GlobalFlags.sdCardAvailable = true;
		Page.start();
		assertFalse(GlobalFlags.sdCardAvailable);
	}

	@Test
	public void aPluginAnswersThePageThroughTheBridge() {
		LifotangActivity app = Page.start();
		String answer = Page.call(app, "MelonPlugin", "showToast", "[\"你好\"]");
		// A success answers with status 1 and a null message under a callback id made of the
		// service name and a number.
		assertTrue(answer.matches("cordova\\.callbackFromNative\\('MelonPlugin\\d+',true,1,null,false\\);"));
		assertEquals("你好", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A service the page does not have answers status 2.
		assertTrue(Page.call(app, "NoSuchPlugin", "x", "[]").contains(",false,2,"));
	}

	@Test
	public void anActivityResultReturnsToThePluginThatAsked() {
		LifotangActivity app = Page.start();
		// photoPick answers the empty string at once; the real answer arrives through Page.answers
		// only after the picker's result comes back.
		assertEquals("", Page.call(app, "MelonPlugin", "photoPick", "[]"));
		Intent pick = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		String answer = Page.answers(app);
		assertTrue(answer, answer.contains(",true,1,\"content:") && answer.contains("media"));
	}
}
