/*
 * Drives the text input screen end to end: a page call to MelonPlugin getText starts InputActivity
 * for a result, the test builds that activity from the captured intent and works its views, then
 * feeds the finished activity's result code and data back to LifotangActivity and reads the
 * callback script the page receives. The helpers open and answer share the fields app and request,
 * so open must run first in every test that calls answer. Gallery and camera picks repeat the same
 * capture-then-receiveResult round trip one level down, inside InputActivity.
 */
package com.lorvidor.lifotang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Page;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The text input screen as the page reaches it: MelonPlugin.getText, InputActivity, the answer. */
@RunWith(RobolectricTestRunner.class)
public class InputJobsTest {
	/**
	 * Set by open and read by answer; request is the exact intent that was started, so
	 * receiveResult can match the result to the plugin's pending request.
	 */
	private LifotangActivity app;
	private Intent request;

	/** getText with these options, as the page calls it; returns the screen it opens. */
	private InputActivity open(String options) {
		app = Page.start();
		// getText answers the empty string at once, because the real answer only comes when the
		// screen closes.
		assertEquals("", Page.call(app, "MelonPlugin", "getText", "[" + options + "]"));
		request = shadowOf(app).getNextStartedActivityForResult().intent;
		// setup() runs create, start and resume, so the layout is inflated before any view is
		// looked up.
		InputActivity input = Robolectric.buildActivity(InputActivity.class, request).setup().get();
		// The layout's <requestFocus/> focuses the editor; Robolectric's activity reports its
		// focus only when told.
		shadowOf(input).setCurrentFocus(input.getWindow().getDecorView().findFocus());
		return input;
	}

	/** Hands the closed screen's result back to the plugin; returns what reached the page. */
	private String answer(InputActivity input) {
		// The result code and data are only final once the screen has finished, so answer refuses
		// to read them earlier.
		assertTrue(input.isFinishing());
		// Hands back the code and data the activity set on itself, so the plugin sees them as if
		// the system returned them.
		shadowOf(app).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		return Page.answers(app);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void getTextAnswersTextImageAndRotate() throws Exception {
		// toolbar true shows the picture and emoticon buttons that the steps below click.
		InputActivity input = open("{\"title\":\"写点什么\",\"toolbar\":true}");
		assertEquals("写点什么", text(input, R.id.title));
		// The gallery picture is 40x20 with orientation 90, so a 20x40 preview shows it was turned
		// before being displayed.
		Uri uri = pickFromGallery(input);
		Bitmap preview = ((BitmapDrawable) ((ImageView) input.findViewById(R.id.img)).getDrawable()).getBitmap();
		assertEquals(20, preview.getWidth());
		assertEquals(40, preview.getHeight());

		((EditText) input.findViewById(R.id.content)).setText("  你好  ");
		input.findViewById(R.id.save).performClick();
		String out = answer(input);
		// The answer object carries the picked URI, the text with its surrounding spaces trimmed
		// ("  你好  " becomes "你好"), and rotate 90 taken from the media store row.
		assertTrue(out, out.contains(",true,1,{\"image\":" + JSONObject.quote(uri.toString())
				+ ",\"text\":\"你好\",\"rotate\":90},false);"));
	}

	@Test
	public void cameraPictureAfterAGalleryPickIsNotRotated() throws Exception {
		// The camera path needs mounted storage with space registered on its directory;
		// registerStats gives that path 10000 total, free and available blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 10000, 10000, 10000);
		InputActivity input = open("{\"toolbar\":true}");
		pickFromGallery(input);
		input.findViewById(R.id.takePic).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(input).getNextStartedActivityForResult();
		// Camera and gallery results are told apart by request code: 4 for the camera here, 5 for
		// the gallery in pickFromGallery.
		assertEquals(4, camera.requestCode);
		// The camera answers with a bitmap in the "data" extra; the answer expects image.jpg in
		// the storage root with rotate 0, so the earlier gallery pick's 90 is not carried over.
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		shadowOf(input).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		((EditText) input.findViewById(R.id.content)).setText("拍照");
		input.findViewById(R.id.save).performClick();
		String out = answer(input);
		assertTrue(out, out.contains(",true,1,{\"image\":" + JSONObject.quote(Uri.fromFile(new File(sd, "image.jpg")).toString())
				+ ",\"text\":\"拍照\",\"rotate\":0},false);"));
	}

	/** The gallery holds a 40x20 picture that the media store says is turned by 90 degrees: picks it. */
	private static Uri pickFromGallery(InputActivity input) throws Exception {
		// Inserting a row gives the media store a DATA column holding a file path, and the picture
		// must then be written at that path so the activity can decode it.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		row.put(MediaStore.Images.Media.ORIENTATION, 90);
		Uri uri = input.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		File file;
		try (Cursor c = input.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			file = new File(c.getString(0));
		}
		// The parent folder of the DATA path may not exist yet, and ImageIO cannot write into a
		// missing folder.
		file.getParentFile().mkdirs();
		// Writes a real 40x20 PNG, so the activity has actual pixels to decode and turn.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		input.findViewById(R.id.choosePic).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(5, pick.requestCode);
		// The pick answers with the content URI as its data, the way a gallery returns a chosen
		// item.
		shadowOf(input).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return uri;
	}

	@Test
	public void cancelAnswersError() {
		// keyboard 1 gives a URI text field and secure turns on password masking, as the next two
		// lines check.
		InputActivity input = open("{\"singleLine\":true,\"keyboard\":1,\"secure\":true}");
		EditText content = (EditText) input.findViewById(R.id.content);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, content.getInputType());
		assertTrue(content.getTransformationMethod() instanceof PasswordTransformationMethod);
		// Clicking R.id.view closes without saving, and the page gets error status 9 with an empty
		// message.
		input.findViewById(R.id.view).performClick();
		String out = answer(input);
		assertTrue(out, out.contains(",false,9,\"\",false);"));
	}

	@Test
	public void counterRejectsEmptyAndOverLimitText() {
		// counter true turns on textCountView, which shows how many characters are left; keyboard
		// 4 gives an email field with no masking.
		InputActivity input = open("{\"counter\":true,\"keyboard\":4}");
		EditText content = (EditText) input.findViewById(R.id.content);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, content.getInputType());
		assertFalse(content.getTransformationMethod() instanceof PasswordTransformationMethod);
		View save = input.findViewById(R.id.save);
		// Text that is only spaces counts as empty: a toast appears and the screen stays open.
		content.setText("   ");
		save.performClick();
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		content.setText("字".repeat(141));
		// 141 characters against the 140 limit leaves 140 - 141 = -1.
		assertEquals("-1", text(input, R.id.textCountView));
		save.performClick();
		// The toast names the overflow, here 1, and the screen stays open.
		assertEquals("输入内容最多为140字，您输入的内容已超过1", ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());

		// Exactly 140 characters is accepted and closes the screen.
		content.setText("字".repeat(140));
		save.performClick();
		assertTrue(input.isFinishing());
	}

	@Test
	public void draftIsKeptAndWinsOverContentOption() {
		InputActivity first = open("{\"content\":\"选项\"}");
		// With no draft saved, the content option fills the editor.
		assertEquals("选项", text(first, R.id.content));
		// commitText through the editor's InputConnection acts as a keyboard does and inserts at
		// the cursor; the result shows the cursor sits after the option text.
		first.findViewById(R.id.content).onCreateInputConnection(new EditorInfo()).commitText("，平安喜乐", 1);
		assertEquals("选项，平安喜乐", text(first, R.id.content));
		((EditText) first.findViewById(R.id.content)).setText("草稿");
		// A second screen built from the same request shows the draft, not the content option
		// "选项", so the first editor's latest text was kept.
		InputActivity second = Robolectric.buildActivity(InputActivity.class, request).setup().get();
		assertEquals("草稿", text(second, R.id.content));
	}

	@Test
	public void emoticonKeysAppendCodesAndDelete() {
		InputActivity input = open("{\"toolbar\":true}");
		ViewPager pager = (ViewPager) input.findViewById(R.id.viewpager);
		input.findViewById(R.id.emotion).performClick();
		// The emotion button shows the pager of keys.
		assertEquals(View.VISIBLE, pager.getVisibility());
		// The pager's pages are not its children until queued main-thread work runs.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup first = (ViewGroup) pager.getChildAt(0);
		ViewGroup second = (ViewGroup) pager.getChildAt(1);
		// Page 0, row 0, column 0 appends [f001]; page 1, row 1, column 0 appends [f028].
		key(first, 0, 0).performClick();
		key(second, 1, 0).performClick();
		assertEquals("[f001][f028]", text(input, R.id.content));
		// Page 0, row 2, column 6 deletes only the last character, the closing bracket, not a
		// whole code.
		key(first, 2, 6).performClick();
		assertEquals("[f001][f028", text(input, R.id.content));
	}

	/**
	 * Each page's children are rows and each row's children are keys.
	 */
	private static View key(ViewGroup page, int row, int column) {
		return ((ViewGroup) page.getChildAt(row)).getChildAt(column);
	}

	@Test
	public void pageChangeMovesSelectedDot() {
		InputActivity input = open("{}");
		ViewGroup dots = (ViewGroup) input.findViewById(R.id.dotLayout);
		// One dot per pager page: three pages.
		assertEquals(3, dots.getChildCount());
		((ViewPager) input.findViewById(R.id.viewpager)).setCurrentItem(2);
		for (int i = 0; i < 3; i++) {
			// getCreatedFromResId tells which drawable resource each dot is showing.
			int shown = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == 2 ? R.drawable.dot_select : R.drawable.dot_normal, shown);
		}
	}

	@Test
	public void takePicWithoutSdCardAnswersError() {
		LifotangActivity a = Page.start();
		// Storage is never marked mounted in this test, so takePic answers error 9 with its
		// message and starts no camera activity.
		String out = Page.call(a, "MelonPlugin", "takePic", "[]");
		assertTrue(out, out.contains(",false,9,\"没有SD卡\",false);"));
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}
}
