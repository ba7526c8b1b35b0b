/*
 * Reads the bundled core script from assets as UTF-8 text and offers DES encryption of strings,
 * with Base64 text as the carrier. encrypt and decrypt build their cipher through the same
 * desCipher. Two keys that agree in their first eight bytes after padding therefore give the same
 * cipher.
 */
package com.lorvidor.core;

import android.app.Activity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 核心脚本加载和DES加解密
 *
 */
public class CoreLoader {

	/**
	 * assets中的核心脚本
	 */
	public static final String coreScript = "www/core.js";

	/**
	 * 读取assets中的核心脚本，读取失败时返回空字符串
	 */
	public static String getCoreScript(Activity activity) {
		try {
			InputStream is = activity.getAssets().open(coreScript);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			is.close();
			// Decoding once, after all bytes are collected, keeps multi-byte UTF-8 characters that
			// span buffer boundaries whole.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * DES加密，返回Base64密文
	 */
	public static String encrypt(String text, String key) throws Exception {
		byte[] data = desCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * DES解密Base64密文
	 */
	public static String decrypt(String text, String key) throws Exception {
		byte[] data = desCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * 密钥取key的UTF-8字节，不足8字节时补0，多出的不用
	 */
	private static Cipher desCipher(int mode, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		// DESKeySpec uses only the first 8 bytes. A key of "abc" becomes abc plus five zero bytes,
		// while a 10-byte key is copied whole and its last 2 bytes are ignored.
		DESKeySpec spec = new DESKeySpec(Arrays.copyOf(keyBytes, Math.max(8, keyBytes.length)));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
		// ECB with PKCS5 padding rounds the ciphertext up to the next multiple of 8: 5 input bytes
		// give 8, and 8 input bytes give 16.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
