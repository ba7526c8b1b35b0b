/*
 * Groups unrelated static helpers: external storage state and free space, status bar height, JPEG
 * saving and bitmap scaling, file names derived from URLs, and a date kept in the "light" shared
 * preferences. None keeps state of its own. recordLightTime and getLastLightDate share the keys
 * year, month and day, so changing one side requires changing the other.
 */
package com.lorvidor.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 应用工具类：SD卡、图片、缓存文件名和光明灯日期
 *
 */
public class AppUtil {

	/**
	 * SD卡最少需要的剩余空间（字节）
	 */
	public static final long minFreeSpace = 10 * 1024 * 1024;

	/**
	 * SD卡是否可用
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡剩余空间（字节）
	 */
	public static long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available blocks times block size, both as long, so large cards do not overflow an int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * 状态栏高度（像素）
	 */
	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, which gives a height of
		// 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 保存图片为JPEG文件，成功返回0，失败返回-1
	 */
	public static int saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return -1;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// Quality 100 is the highest JPEG quality, and compress returning false also maps to
			// -1. The stream is closed in finally on every path.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos) ? 0 : -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取图片并缩放到指定宽高
	 */
	public static Bitmap resizeImage(String path, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// Scales to exactly width by height without keeping the aspect ratio. A file that does not
		// decode gives null.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * URL对应的缓存文件名（URL的MD5）
	 */
	public static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so every byte
				// prints as two lowercase hex digits and the name is always 32 characters.
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * URL下载过程中的临时文件名
	 */
	public static String getTempFileName(String url) {
		// Shares the MD5 stem with getFileName, so the temporary and final names for one URL
		// differ only by .tmp.
		return getFileName(url) + ".tmp";
	}

	/**
	 * 记录点亮光明灯的日期
	 */
	@SuppressWarnings("deprecation")
	public static void recordLightTime(Date date, Activity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("light", Context.MODE_PRIVATE).edit();
		// The deprecated getters store the year minus 1900, a month from 0 to 11, and the day of
		// the month starting at 1.
		editor.putInt("year", date.getYear());
		editor.putInt("month", date.getMonth());
		editor.putInt("day", date.getDate());
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 上次点亮光明灯的日期{年, 月, 日}（同Date.getYear()、getMonth()、getDate()），从未点亮时为{0, 0, 0}
	 */
	public static int[] getLastLightDate(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("light", Context.MODE_PRIVATE);
		return new int[] { prefs.getInt("year", 0), prefs.getInt("month", 0), prefs.getInt("day", 0) };
	}
}
