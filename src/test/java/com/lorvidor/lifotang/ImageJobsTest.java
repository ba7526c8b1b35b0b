/*
 * Exercises the image and download plugins end to end in Robolectric. A loopback HttpServer serves
 * bytes from the files map, and the SD card is a shadowed, mounted directory with registered free
 * space. Each test drives the app through Page, then inspects the answers, toasts, started
 * activities and written files. Viewer screens are built from the intent the app started, and
 * waitFor runs the main looper while background work finishes, so results posted to it can take
 * effect.
 */
package com.lorvidor.lifotang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lorvidor.Page;
import com.lorvidor.util.AppUtil;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** showImage, downUrl, imageResize and download, from the page, with the files served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
	/**
	 * Keyed by request path without its query. Tests fill it before requesting and clear it to
	 * show that later answers come from the cache.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;
	private File sd;

	@Before
	public void serve() throws IOException {
		// Port 0 lets the system choose a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] found = files.get(ex.getRequestURI().getPath());
			// Unknown paths answer 404 with a short body. A length of 0 makes the server send the
			// body chunked with no Content-Length; any other length is the exact body size.
			byte[] body = found != null ? found : "not found".getBytes();
			// "?chunked" answers without a length, as a server that streams does.
			ex.sendResponseHeaders(found != null ? 200 : 404, "chunked".equals(ex.getRequestURI().getQuery()) ? 0 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
		// Registers free and available blocks for the card so the plugins' free-space checks pass;
		// downUrlAnswersErrors later registers none.
		ShadowStatFs.registerStats(sd, 10000, 10000, 10000);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void bigImageDownloadsTogglesTheToolbarAndSaves() throws Exception {
		files.put("/big.png", png(160, 100));
		String bigUrl = url("/big.png");
		LifotangActivity app = Page.start();
		// Answers for pictures the server does not have end the wait and hold none of the client's connections.
		for (String missing : new String[] { "/none1.png", "/none2.png" }) {
			// Two failing loads in a row. Each must end with the failure toast and leave no cached
			// file under lifotang/download.
			ShadowToast.reset();
			open(app, BigImageActivity.class, "big", "", url(missing));
			waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(new File(sd, "lifotang/download/" + AppUtil.getFileName(url(missing))).exists());
		}
		// Now a real 160 by 100 picture, which is downloaded into the cache under its MD5 name
		// before the viewer shows it.
		BigImageActivity big = open(app, BigImageActivity.class, "big", "", bigUrl);
		waitFor(() -> big.bitmap != null);
		String name = AppUtil.getFileName(bigUrl);
		assertTrue(new File(sd, "lifotang/download/" + name).exists());
		assertNotNull(((ImageView) big.findViewById(R.id.img)).getDrawable());

		// Taps on the background toggle the top bar between hidden and shown.
		big.findViewById(R.id.bgLayout).performClick();
		assertEquals(View.GONE, big.topLayout.getVisibility());
		big.findViewById(R.id.bgLayout).performClick();
		assertEquals(View.VISIBLE, big.topLayout.getVisibility());

		File dcim = new File(sd, "DCIM");
		dcim.createNewFile(); // DCIM/Camera cannot be made
		save(big, "保存失败");
		// Once DCIM is gone, the next failure comes from moving the cached copy away instead.
		dcim.delete();
		File cached = new File(sd, "lifotang/download/" + name), away = new File(sd, "away.png");
		cached.renameTo(away);
		save(big, "保存失败"); // the downloaded file is gone
		away.renameTo(cached);
		// With both in place, the copy lands in DCIM/Camera under the same MD5 name and with the
		// same length; a further save finds it there and reports it already stored.
		save(big, "保存成功");
		assertEquals(cached.length(), new File(sd, "DCIM/Camera/" + name).length());
		save(big, "文件已经存储");

		// Cancel closes the viewer.
		big.findViewById(R.id.cancel).performClick();
		assertTrue(big.isFinishing());
	}

	@Test
	public void bigImageClosedWhileItsCachedFileDecodesStaysClosed() throws Exception {
		// Decoding now returns null for bytes that are not an image, so the viewer's decode ends
		// in failure.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		String bigUrl = url("/big.png");
		LifotangActivity app = Page.start();
		File cached = new File(sd, "lifotang/download/" + AppUtil.getFileName(bigUrl));
		// The cache folder must exist before mkfifo runs, and this needs a system with the mkfifo
		// command.
		cached.getParentFile().mkdirs();
		// A pipe for the cached file: the viewer's decode waits on it until the test writes.
		assertEquals(0, new ProcessBuilder("mkfifo", cached.getPath()).start().waitFor());
		Page.call(app, "MelonPlugin", "showImage", "[{\"type\":\"big\",\"middleUrl\":\"\",\"bigUrl\":\"" + bigUrl + "\"}]");
		// The viewer is opened and fully destroyed while its decode is still blocked on the pipe.
		Robolectric.buildActivity(BigImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		try (FileOutputStream pipe = new FileOutputStream(cached)) {
			// Writing unblocks the decode, which then posts its answer to the main looper.
			pipe.write("not a picture".getBytes());
		}
		long end = System.currentTimeMillis() + 10000;
		// Waits until that answer is queued, which shows as the main looper no longer being idle.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse("the decode answered", shadowOf(Looper.getMainLooper()).isIdle());
		// Running the answer against the destroyed viewer must finish without throwing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutSdCardBothViewersLoadDirectly() throws Exception {
		// With no card mounted nothing is cached, yet both viewers still end with a bitmap served
		// over loopback.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		files.put("/big.png", png(160, 100));
		LifotangActivity app = Page.start();
		BigImageActivity big = open(app, BigImageActivity.class, "big", "", url("/big.png"));
		waitFor(() -> big.bitmap != null);
		MiddleImageActivity middle = open(app, MiddleImageActivity.class, "middle", url("/none.png"), url("/big.png"));
		waitFor(() -> middle.bitmap != null);
		assertFalse(new File(sd, "lifotang/download/" + AppUtil.getFileName(url("/big.png"))).exists());

		// Without a card, a failed load still ends with the failure toast.
		open(app, BigImageActivity.class, "big", "", url("/none.png"));
		waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void middleImageDownloadsThenUsesTheCacheAndOpensTheBigOne() throws Exception {
		files.put("/middle.png", png(120, 80));
		String middleUrl = url("/middle.png"), bigUrl = url("/big.png");
		LifotangActivity app = Page.start();
		MiddleImageActivity middle = open(app, MiddleImageActivity.class, "middle", middleUrl, bigUrl);
		waitFor(() -> middle.bitmap != null);
		assertTrue(new File(sd, "lifotang/download/" + AppUtil.getFileName(middleUrl)).exists());

		// With the server emptied, the second viewer must take its bitmap from the cache; it is
		// already there when setup returns, 120 pixels wide.
		files.clear();
		MiddleImageActivity again = open(app, MiddleImageActivity.class, "middle", middleUrl, bigUrl);
		assertEquals(120, again.bitmap.getWidth());
		// The check button starts the big viewer with bigUrl and closes this one.
		again.findViewById(R.id.check).performClick();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(bigUrl, next.getStringExtra("bigUrl"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void downUrlDownloadsOnceThenAnswersFromTheCache() throws Exception {
		files.put("/f.bin", new byte[2000]);
		String u = url("/f.bin");
		File file = new File(sd, "lifotang/download/" + AppUtil.getFileName(u));
		LifotangActivity app = Page.start();
		// The first call downloads in the background, so its answer arrives later and is awaited;
		// it names the file's absolute path.
		String out = Page.call(app, "MelonPlugin", "downUrl", "[\"" + u + "\"]");
		out = text(out + Page.await(app, "true,1", 10000));
		assertTrue(out, out.contains(",true,1,\"" + file.getAbsolutePath() + "\""));
		assertEquals(2000, file.length());

		files.clear();
		out = text(Page.call(app, "MelonPlugin", "downUrl", "[\"" + u + "\"]"));
		assertTrue(out, out.contains(",true,1,\"" + Uri.fromFile(file) + "\""));
	}

	@Test
	public void downUrlAnswersErrors() throws Exception {
		LifotangActivity app = Page.start();
		String missing = url("/missing.bin");
		String out = Page.call(app, "MelonPlugin", "downUrl", "[\"" + missing + "\"]");
		// A file the server lacks answers false,9 once the download fails.
		assertTrue(out, (out + Page.await(app, "false,9", 10000)).contains(",false,9,\"\""));

		// No free blocks, then no card: both are refused at once, with the URL echoed in the
		// answer.
		ShadowStatFs.registerStats(sd, 10000, 0, 0);
		assertTrue(text(Page.call(app, "MelonPlugin", "downUrl", "[\"" + missing + "\"]")).contains(",false,9,\"" + missing + "\""));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(text(Page.call(app, "MelonPlugin", "downUrl", "[\"" + missing + "\"]")).contains(",false,9,\"" + missing + "\""));
	}

	@Test
	public void imageResizeWritesTheCopyUnderTheSdCard() throws Exception {
		LifotangActivity app = Page.start();
		File source = new File(sd, "source.png");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", source);
		// A 200 by 100 source, scaled to 40 by 20, is written under the given name directly under
		// the card.
		String out = text(Page.call(app, "MelonPlugin", "imageResize", "[\"" + Uri.fromFile(source) + "\",\"small.jpg\",40,20]"));
		String copy = sd + "/small.jpg";
		assertTrue(out, out.contains(",true,1,\"" + copy + "\""));
		Bitmap small = BitmapFactory.decodeFile(copy);
		assertEquals(40, small.getWidth());
		assertEquals(20, small.getHeight());

		// A name that climbs out of the card with .. is refused.
		out = text(Page.call(app, "MelonPlugin", "imageResize", "[\"" + Uri.fromFile(source) + "\",\"../out.jpg\",40,20]"));
		assertTrue(out, out.contains(",false,9,\"../out.jpg\""));
	}

	@Test
	public void downloadSendsProgressThenTheFile() throws Exception {
		// Past 21 MB, downloaded bytes times 100 no longer fit in an int.
		files.put("/app.apk", new byte[22500000]);
		LifotangActivity app = Page.start();
		// The ?v=2 query is dropped from the saved name, which is app.apk.
		String out = Page.call(app, "MelonDownloadPlugin", "download", "[\"" + url("/app.apk?v=2") + "\"]");
		out = text(out + Page.await(app, "\"status\":1", 30000));
		// Progress answers carry status 0 with the total and keep the callback open with true; the
		// last answer carries status 1 and progress 100 and closes it with false. 22,500,000 times
		// 100 is 2,250,000,000, which is past the int limit of 2,147,483,647.
		assertTrue(out, out.matches("(?s).*true,1,\\{\"status\":0,\"total\":22500000,[^\n]*,true\\);.*"));
		String dir = sd + "/lifotang/update/";
		assertTrue(out, out.contains("{\"status\":1,\"total\":22500000,\"file\":\"app.apk\",\"dir\":\"" + dir + "\",\"progress\":100},false);"));
		assertEquals(22500000, new File(dir, "app.apk").length());

		files.put("/stream.apk", new byte[5000]);
		// Without a length the total is -1, no progress answers are sent, and the final answer
		// reports progress 0.
		out = Page.call(app, "MelonDownloadPlugin", "download", "[\"" + url("/stream.apk?chunked") + "\"]");
		out = text(out + Page.await(app, "\"status\":1", 10000));
		assertTrue(out, out.endsWith("{\"status\":1,\"total\":-1,\"file\":\"stream.apk\",\"dir\":\"" + dir + "\",\"progress\":0},false);"));
		assertFalse(out, out.contains("\"status\":0"));
		assertEquals(5000, new File(dir, "stream.apk").length());
	}

	private <T extends Activity> T open(LifotangActivity app, Class<T> screen, String type, String middleUrl, String bigUrl) {
		String out = Page.call(app, "MelonPlugin", "showImage",
				"[{\"type\":\"" + type + "\",\"middleUrl\":\"" + middleUrl + "\",\"bigUrl\":\"" + bigUrl + "\"}]");
		assertTrue(out, out.contains(",true,1,"));
		// Each screen is built from the intent the app just started, after checking that showImage
		// succeeded.
		return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private void save(BigImageActivity big, String toast) throws InterruptedException {
		ShadowToast.reset();
		big.findViewById(R.id.save).performClick();
		// Compares a prefix of the toast text. String.valueOf turns a missing toast into "null",
		// so the check keeps failing until a matching toast appears.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static String text(String answers) {
		// Answers escape slashes as \/, and undoing that lets paths and URLs be matched as
		// written.
		return answers.replace("\\/", "/");
	}

	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a real PNG of the given size with the JVM's ImageIO.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round runs what is queued on the main looper so posted results take effect; the
			// test fails after 10 seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
