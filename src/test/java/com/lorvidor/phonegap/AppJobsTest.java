/*
 * Exercises jobs of MelonAppPlugin, MelonPlugin and MelonMusicPlayerPlugin through Page.call,
 * checking the callback script each job sends back and any activity, system service, file or
 * stored value it touches. ok builds the tail of a success callback, so checks can use endsWith
 * and ignore the numbered callback id. Jobs that open a screen for a result answer the empty
 * string at once; their answer is read with Page.answers after receiveResult hands the result back
 * to the plugin.
 */
package com.lorvidor.phonegap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvidor.Page;
import com.lorvidor.lifotang.GuideActivity;
import com.lorvidor.lifotang.LifotangActivity;
import com.lorvidor.lifotang.LightActivity;
import com.lorvidor.lifotang.R;
import com.lorvidor.lifotang.WebViewActivity;
import com.lorvidor.util.AppUtil;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The guide, lamp, in-app page, texts, yiji, shake and small jobs, each through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

	private static String ok(String message) {
		// ok("null") gives ",true,1,null,false);": status 1, the message, then false.
		return ",true,1," + message + ",false);";
	}

	@Test
	public void guideClosesOnATap() {
		LifotangActivity app = Page.start();
		assertTrue(Page.call(app, "MelonAppPlugin", "showGuideView", "[]").endsWith(ok("null")));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// A new guide is built for each id, because the first click finishes its activity; a tap
		// on the image or on the background both close it.
		for (int id : new int[] { R.id.img, R.id.bgLayout }) {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			guide.findViewById(id).performClick();
			assertTrue(guide.isFinishing());
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void lampRecordsTheDayAndASecondCallThatDayAnswersAtOnce() {
		LifotangActivity app = Page.start();
		assertEquals("", Page.call(app, "MelonAppPlugin", "showLightView", "[\"为家人祈福\"]"));
		Intent next = shadowOf(app).getNextStartedActivityForResult().intent;
		LightActivity light = Robolectric.buildActivity(LightActivity.class, next).setup().get();
		assertEquals("为家人祈福", ((TextView) light.findViewById(R.id.title)).getText().toString());
		View button = light.findViewById(R.id.light);
		// The height after layout must equal the height measured with no limits, so the button is
		// not cut off.
		int shown = button.getHeight();
		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals("the lamp button is whole", button.getMeasuredHeight(), shown);
		light.findViewById(R.id.light).performClick();
		// Five seconds of looper time covers the wait between the click and the screen closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(light.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(light).getResultCode());
		Date now = new Date();
		// The stored day is compared in Date's own terms: years since 1900, a month from 0, and
		// the day of the month.
		assertArrayEquals(new int[] { now.getYear(), now.getMonth(), now.getDate() }, AppUtil.getLastLightDate(app));
		shadowOf(app).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(Page.answers(app).endsWith(ok("null")));

		// A second call on the same day answers success at once and starts no lamp screen.
		assertTrue(Page.call(app, "MelonAppPlugin", "showLightView", "[\"再点\"]").endsWith(ok("null")));
		assertNull(shadowOf(app).getNextStartedActivityForResult());
	}

	@Test
	public void inAppPageShowsTheTitleAndTheErrorPageOnAFailedLoad() {
		LifotangActivity app = Page.start();
		String url = "http://127.0.0.1:9/none.html";
		assertTrue(Page.call(app, "MelonPlugin", "openWebView", "[\"黄历\",\"" + url + "\"]").endsWith(ok("null")));
		Intent next = shadowOf(app).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals("黄历", ((TextView) page.findViewById(R.id.titleTxt)).getText().toString());
		WebView web = page.findViewById(R.id.datawebview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView fetches nothing, so the load failure is reported by hand; -2 is
		// WebViewClient.ERROR_HOST_LOOKUP.
		page.pageClient.onReceivedError(web, -2, "unreachable", url);
		assertEquals("file:///android_asset/www/error.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void qianAndBuguaTextsFromBothPlugins() {
		LifotangActivity app = Page.start();
		// Both plugins must answer these two jobs alike.
		for (String service : new String[] { "MelonPlugin", "MelonAppPlugin" }) {
			// The name "qian" and index "2" pick the string resource qian2.
			assertTrue(Page.call(app, service, "getListResult", "[\"qian\",\"2\"]")
					.endsWith(ok("\"" + app.getString(R.string.qian2) + "\"")));
			// Each name after the directory comes back as its string, in the same order, in one
			// JSON array.
			String bugua = Page.call(app, service, "getDirectoryResult", "[\"bugua\",\"gua_qian\",\"gua_kan\",\"gua_li\"]");
			assertTrue(bugua, bugua.endsWith(ok("[\"" + app.getString(R.string.gua_qian) + "\",\""
					+ app.getString(R.string.gua_kan) + "\",\"" + app.getString(R.string.gua_li) + "\"]")));
		}
	}

	@Test
	public void yijiAnswersADateItHoldsAndAnErrorForOneItLacks() {
		// Android makes the app's data folder at install: here the host's part.
		File appData = new File("/data/data/com.lorvidor.lifotang");
		// With the database and the app folder removed, the first call cannot write its copy and
		// answers error 9.
		new File(appData, "melon_yiji.db").delete();
		appData.delete();
		LifotangActivity app = Page.start();
		assertTrue(Page.call(app, "MelonAppPlugin", "getDBResult", "[\"yiji\",[\"2026-12-16\"]]")
				.endsWith(",false,9,\"未查询到相关数据\",false);")); // the copy cannot be written
		// Once the folder exists the copy is written, and a date the data holds answers its two
		// entries.
		appData.mkdirs();
		assertTrue(Page.call(app, "MelonAppPlugin", "getDBResult", "[\"yiji\",[\"2026-12-16\"]]")
				.endsWith(ok("[\"嫁娶 开市\",\"安葬 破土\"]")));
		// A date the data lacks answers the same error 9 as a failed copy.
		assertTrue(Page.call(app, "MelonAppPlugin", "getDBResult", "[\"yiji\",[\"1999-01-01\"]]")
				.endsWith(",false,9,\"未查询到相关数据\",false);"));
	}

	@Test
	public void onlyShakesPastTheThresholdAndApartCountTowardTheAnswer() throws Exception {
		LifotangActivity app = Page.start();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(sensor);
		assertEquals("", Page.call(app, "MelonAppPlugin", "shakeStart", "[]"));
		// While shaking, clearDraft takes the next callback id; subtracting one gives
		// shakeStart's, so 'MelonAppPlugin7' there means the shake answers on 'MelonAppPlugin6'.
		String cleared = Page.call(app, "MelonAppPlugin", "clearDraft", "[]"); // another call while shaking
		int started = Integer.parseInt(cleared.replaceAll("(?s).*'MelonAppPlugin(\\d+)'.*", "$1")) - 1;
		MelonAppPlugin plugin = (MelonAppPlugin) app.appView.pluginManager.getPlugin("MelonAppPlugin");
		// The first event only sets the starting reading; real sleeps of 610 ms space the events
		// apart in wall-clock time.
		float x = 0;
		shake(sensors, sensor, x);
		Thread.sleep(610);
		// A change of 3.9 is under the threshold and does not count.
		shake(sensors, sensor, x += 3.9f); // under the threshold
		// Each pass counts one shake of +5 and drops the second, which comes too soon; the loop
		// runs targetShakes - 1 times, so one more is still needed.
		for (int i = 1; i < plugin.targetShakes; i++) {
			Thread.sleep(610);
			shake(sensors, sensor, x += 5);
			shake(sensors, sensor, x += 5); // too soon after the last one
		}
		assertEquals("", Page.answers(app));
		Thread.sleep(610);
		// The last spaced shake reaches targetShakes, and the answer goes to shakeStart's callback
		// id with a number from 0 to 100 as a string.
		shake(sensors, sensor, x += 5);
		String out = Page.answers(app);
		assertTrue(out, out.matches("cordova\\.callbackFromNative\\('MelonAppPlugin" + started + "',true,1,\"(100|\\d\\d?)\",false\\);"));
		// After answering, the plugin no longer listens to the sensor.
		assertFalse(sensors.hasListener(plugin));
	}

	private static void shake(ShadowSensorManager sensors, Sensor sensor, float x) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, 0, 0 }).build());
	}

	@Test
	public void clearDraftEmptiesTheDraftInputKeeps() {
		LifotangActivity app = Page.start();
		// commit writes the draft at once, so it is stored before clearDraft runs.
		app.getSharedPreferences("draft", Context.MODE_PRIVATE).edit().putString("content", "未写完的话").commit();
		assertTrue(Page.call(app, "MelonAppPlugin", "clearDraft", "[]").endsWith(ok("null")));
		assertTrue(app.getSharedPreferences("draft", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Config(qualifiers = "xhdpi")
	@Test
	public void startDataIsThePageSizeInDp() {
		LifotangActivity app = Page.start();
		// Robolectric's WebView keeps no frame (its provider's setFrame is empty): the size a
		// device's layout gives it, in pixels at density 2.
		ReflectionHelpers.setField(app.appView, "mRight", 640);
		ReflectionHelpers.setField(app.appView, "mBottom", 940);
		assertTrue(Page.call(app, "MelonPlugin", "getStartData", "[]").endsWith(ok("{\"width\":320,\"height\":470}")));
	}

	@Test
	public void networkSettingsThenTheConnectivityAnswer() {
		LifotangActivity app = Page.start();
		// The first pass uses Robolectric's default connected network; the second removes it
		// before asking.
		for (boolean connected : new boolean[] { true, false }) {
			if (!connected) {
				shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
			}
			assertEquals("", Page.call(app, "MelonPlugin", "showNetworkActivity", "[]"));
			Intent settings = shadowOf(app).getNextStartedActivityForResult().intent;
			assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
			// The settings screen's result code is ignored: the answer depends only on whether a
			// network is active afterwards.
			shadowOf(app).receiveResult(settings, Activity.RESULT_CANCELED, null);
			assertTrue(Page.answers(app).endsWith(connected ? ok("null") : ",false,9,\"您的网络连接可能没有设置成功，请稍后再试！\",false);"));
		}
	}

	@Test
	public void openUrlAndInstallHandTheFileOrPageToTheSystem() {
		LifotangActivity app = Page.start();
		assertTrue(Page.call(app, "MelonPlugin", "openUrl", "[\"http://example.com/\"]").endsWith(ok("null")));
		assertEquals("http://example.com/", shadowOf(app).getNextStartedActivity().getDataString());
		// The path becomes a file URI with the package-archive MIME type, for the system
		// installer.
		assertTrue(Page.call(app, "MelonPlugin", "install", "[\"/sdcard/lifotang/update/a.apk\"]").endsWith(ok("null")));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file:///sdcard/lifotang/update/a.apk", install.getDataString());
	}

	@Test
	public void screenStaysOnUntilCancelled() {
		LifotangActivity app = Page.start();
		Page.call(app, "MelonPlugin", "keepScreenOn", "[]");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Even after two keepScreenOn calls, one cancelScreenOn leaves the first lock released.
		Page.call(app, "MelonPlugin", "keepScreenOn", "[]");
		Page.call(app, "MelonPlugin", "cancelScreenOn", "[]");
		assertFalse(lock.isHeld());
	}

	@Test
	public void musicPlaysAndStops() {
		LifotangActivity app = Page.start();
		String song = "file:///sdcard/music/a.mp3";
		// ShadowMediaPlayer plays only sources that were registered: here 1000 ms long, with no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertTrue(Page.call(app, "MelonMusicPlayerPlugin", "play", "[\"" + song + "\"]").endsWith(ok("null")));
		MelonMusicPlayerPlugin plugin = (MelonMusicPlayerPlugin) app.appView.pluginManager.getPlugin("MelonMusicPlayerPlugin");
		assertTrue(plugin.player.isPlaying());
		assertTrue(Page.call(app, "MelonMusicPlayerPlugin", "stop", "[]").endsWith(ok("null")));
		assertFalse(plugin.player.isPlaying());

		String other = "file:///sdcard/music/b.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Playing a second song swaps the data source on the same player, which keeps playing.
		assertTrue(Page.call(app, "MelonMusicPlayerPlugin", "play", "[\"" + other + "\"]").endsWith(ok("null")));
		assertEquals(DataSource.toDataSource(other), shadowOf(plugin.player).getDataSource());
		assertTrue(plugin.player.isPlaying());
		String missing = "file:///sdcard/music/none.mp3";
		// Setting this source throws IOException, which the page gets as error 9 with "播放失败".
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreachable"));
		assertTrue(Page.call(app, "MelonMusicPlayerPlugin", "play", "[\"" + missing + "\"]")
				.endsWith(",false,9,\"播放失败\",false);"));
	}
}
