/*
 * Opens BigImageActivity for a URL whose 160x100 PNG is already written, under the name
 * AppUtil.getFileName gives, to lifotang/download on the mounted external storage. It then drives
 * the DragImageView with events built in touch and uses waitFor to let layout and animations on
 * the main looper settle. The tests read the view's fields screenWidth, screenHeight, startTop,
 * startRight and zoomedIn directly. Taps, drags, double taps and pinches are each checked against
 * the 320 by 200 frame the image starts in.
 */
package com.lorvidor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.lifotang.BigImageActivity;
import com.lorvidor.lifotang.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The big image screen's gestures, on an image it finds in its download cache. */
@RunWith(RobolectricTestRunner.class)
public class DragImageViewTest {
	private BigImageActivity screen;
	private DragImageView view;
	private View toolbar;

	@Before
	public void open() throws Exception {
		// Before the activity is built, the storage is marked mounted, given free blocks through
		// ShadowStatFs and flagged in GlobalFlags as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 10000, 10000, 10000);
		GlobalFlags.sdCardAvailable = true;
		// Only the cache file name is derived from this URL; the image is expected from the file
		// written below.
		String url = "http://127.0.0.1:9/big.png";
		File cached = new File(sd, "lifotang/download/" + AppUtil.getFileName(url));
		cached.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB), "png", cached);
		screen = Robolectric.buildActivity(BigImageActivity.class, new Intent().putExtra("bigUrl", url)).setup().get();
		view = screen.findViewById(R.id.img);
		toolbar = screen.findViewById(R.id.topLayout);
		// fitted to the screen's width: 320x200
		waitFor(() -> view.getWidth() == view.screenWidth && view.startRight == view.getRight());
		assertEquals(200, view.getHeight());
	}

	@Test
	public void tapAndDragEachToggleTheToolbar() throws Exception {
		// A single tap hides the toolbar after a delay that waitFor polls through, and leaves the
		// image where it was.
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_UP, 100, 200);
		waitFor(() -> toolbar.getVisibility() == View.GONE);
		assertEquals(view.startTop, view.getTop());

		// the image fills the width, so it only moves down, and no further than the screen's bottom
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// The finger moves 500 right and 700 down. The full-width image cannot move sideways, so
		// left stays 0, and the downward move stops where its bottom meets the screen's bottom.
		// The toolbar then shows again.
		touch(MotionEvent.ACTION_MOVE, 600, 900);
		touch(MotionEvent.ACTION_UP, 600, 900);
		assertEquals(0, view.getLeft());
		assertEquals(view.screenHeight, view.getBottom());
		waitFor(() -> toolbar.getVisibility() == View.VISIBLE);
	}

	@Test
	public void doubleTapTogglesAThirdLarger() throws Exception {
		int width = view.getWidth(), height = view.getHeight(), left = view.getLeft(), top = view.getTop();
		doubleTap();
		// Each side grows by a third in integer pixels. At 320 by 200 that is 106 on the left and
		// right (width 532) and 66 above, so the view stays centred. The toolbar is untouched, so
		// a double tap does not count as two single taps.
		waitFor(() -> view.getWidth() == width + 2 * (width / 3));
		assertEquals(left - width / 3, view.getLeft());
		assertEquals(top - height / 3, view.getTop());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		assertTrue(view.zoomedIn);

		// A second double tap shrinks the image back to its start width and top.
		doubleTap();
		waitFor(() -> view.getWidth() == width);
		assertEquals(top, view.getTop());
	}

	@Test
	public void pinchSmallerGrowsBackToTheStartFrame() throws Exception {
		int left = view.getLeft(), top = view.getTop(), right = view.getRight(), bottom = view.getBottom();
		int y = (top + bottom) / 2;
		touch(MotionEvent.ACTION_DOWN, 110, y);
		// Pointer 1 goes down through an action with its index shifted in. Fingers 100 apart move
		// to 50 apart, which halves 320 by 200 to 160 by 100.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, y, 210, y);
		touch(MotionEvent.ACTION_MOVE, 135, y, 185, y);
		assertEquals(160, view.getWidth());
		assertEquals(100, view.getHeight());
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 135, y, 185, y);
		touch(MotionEvent.ACTION_UP, 135, y);
		// After both fingers lift, the image grows back to its start frame.
		waitFor(() -> view.getWidth() == right - left);
		assertEquals(top, view.getTop());
		assertEquals(bottom, view.getBottom());
		// a pinch is no tap
		Thread.sleep(600);
		// Sleeps and idles so that any delayed tap handling has run before the toolbar is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	private void doubleTap() {
		// Two down-up pairs at the same point. Every event from touch carries time 0, so the taps
		// come back to back.
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 100, 200);
			touch(MotionEvent.ACTION_UP, 100, 200);
		}
	}

	/**
	 * xy holds one x, y pair per finger, with pointer ids 0, 1 and so on in order. Every event has
	 * down and event time 0, x and y precision 1, and zero meta state, buttons, device, edge
	 * flags, source and flags.
	 */
	private void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Polls for up to five seconds, idling the main looper and sleeping 20 ms between checks. The
	 * condition is checked once more after the loop, so a timeout fails with "timed out".
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
