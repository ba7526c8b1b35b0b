/*
 * Checks AppUtil's helpers directly and, through Page.call, the plugin actions that rest on them.
 * Cache names and saved bitmaps go to a fresh TemporaryFolder per test, and the lamp, DES and
 * loadCore tests start the app with Page.start. message pulls the string out of the single success
 * callback an action answers. The DES and loadCore tests compare it with what they sent or read
 * from the assets.
 */
package com.lorvidor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvidor.Page;
import com.lorvidor.lifotang.LifotangActivity;
import com.lorvidor.lifotang.LightActivity;

import java.io.File;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the jobs rest on: cache names, saved bitmaps, the lamp's day, DES and the core script.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void cacheNameIsStablePerUrlAndApartFromTheTempName() throws Exception {
		// Both URLs share host and query and differ only in the file name, so the names must
		// depend on the path. createNewFile returning true shows that each name is a plain file
		// name, with no folder part that would need creating.
		String a = "http://example.com/img/a.jpg?size=big";
		String b = "http://example.com/img/b.jpg?size=big";
		assertEquals(AppUtil.getFileName(a), AppUtil.getFileName(a));
		assertNotEquals(AppUtil.getFileName(a), AppUtil.getFileName(b));
		assertNotEquals(AppUtil.getFileName(a), AppUtil.getTempFileName(a));
		assertNotEquals(AppUtil.getTempFileName(a), AppUtil.getTempFileName(b));
		// usable as a name in the download folder
		assertTrue(new File(dir.getRoot(), AppUtil.getFileName(a)).createNewFile());
		assertTrue(new File(dir.getRoot(), AppUtil.getTempFileName(a)).createNewFile());
	}

	@Test
	public void saveBitmapWritesADecodableFileAndReportsAFailedWrite() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		String path = new File(dir.getRoot(), "saved.jpg").getPath();
		// 0 means written, and the file must decode back to a 40-pixel-wide bitmap. A path under a
		// folder that does not exist must give a non-zero result, so saveBitmap is not expected to
		// create folders.
		assertEquals(0, AppUtil.saveBitmap(bitmap, path));
		Bitmap read = BitmapFactory.decodeFile(path);
		assertNotNull(read);
		assertEquals(40, read.getWidth());
		assertNotEquals(0, AppUtil.saveBitmap(bitmap, new File(dir.getRoot(), "missing/saved.jpg").getPath()));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void lampNeverLitThenLitOnAnotherDayShowsTheScreenAgain() {
		LifotangActivity app = Page.start();
		// A lamp never lit reads as {0, 0, 0}. Once a time is recorded, the array holds Date's
		// deprecated year (counted from 1900), its zero-based month and the day of month.
		assertArrayEquals(new int[] { 0, 0, 0 }, AppUtil.getLastLightDate(app));

		Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		AppUtil.recordLightTime(yesterday, app);
		assertArrayEquals(new int[] { yesterday.getYear(), yesterday.getMonth(), yesterday.getDate() },
				AppUtil.getLastLightDate(app));
		// With the last lighting on another day, showLightView answers nothing at once and starts
		// LightActivity for a result.
		String out = Page.call(app, "MelonAppPlugin", "showLightView", "[\"点灯\"]");
		assertEquals("", out);
		Intent next = shadowOf(app).getNextStartedActivityForResult().intent;
		assertEquals(LightActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void desRoundTripThroughThePlugin() throws Exception {
		LifotangActivity app = Page.start();
		// The text mixes Chinese and ASCII, so the round trip covers multi-byte UTF-8. The
		// encrypted form must use only base64 characters and must differ from the text.
		String text = "光明灯 lifotang 2026";
		String encrypted = message(Page.call(app, "MelonAppPlugin", "encryptUseDES", new JSONArray().put(text).toString()));
		assertNotEquals(text, encrypted);
		assertTrue(encrypted.matches("[A-Za-z0-9+/=]+"));
		String decrypted = message(Page.call(app, "MelonAppPlugin", "decryptUseDES", new JSONArray().put(encrypted).toString()));
		assertEquals(text, decrypted);
	}

	@Test
	public void loadCoreSendsTheAssetScriptToThePageAndAnswersIt() throws Exception {
		LifotangActivity app = Page.start();
		// The output is the asset script, a newline, then one success callback whose message is
		// that same script. The substring skips the script and the newline.
		String out = Page.call(app, "MelonPlugin", "loadCore", "[]");
		String script = new String(app.getAssets().open("www/core.js").readAllBytes(), "UTF-8");
		assertFalse(script.isEmpty());
		assertTrue(out.startsWith(script + "\n"));
		assertEquals(script, message(out.substring(script.length() + 1)));
	}

	/** The string message of the single OK answer in out. */
	static String message(String out) throws Exception {
		// DOTALL lets the message span lines, as a script does, and matches requires the whole
		// output to be this one callback. Wrapping the captured JSON value in brackets lets
		// JSONArray parse it: "...,true,1,\"abc\",false);" gives "abc".
		Matcher m = Pattern.compile("cordova\\.callbackFromNative\\('\\w+',true,1,(.*),false\\);", Pattern.DOTALL).matcher(out);
		assertTrue(out, m.matches());
		return new JSONArray("[" + m.group(1) + "]").getString(0);
	}
}
