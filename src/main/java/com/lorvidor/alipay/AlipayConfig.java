/*
 * Reads the merchant settings once, lazily, from alipay.properties beside this class, and uses
 * them to build order fields and sign order text. settings() is synchronized so that first callers
 * on different threads share one load. A missing or unreadable file leaves an empty Properties,
 * which makes hasPartnerAndSeller false. sign checks the sign type, rebuilds the RSA private key
 * from the base64 PKCS#8 text under private_key, and signs the UTF-8 bytes of the content.
 */
package com.lorvidor.alipay;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

/**
 * 支付宝商户设置：partner、seller和商户私钥，读自类路径上的 alipay.properties。
 *
 */
public class AlipayConfig {

	private static Properties settings;

	private static synchronized Properties settings() {
		if (settings == null) {
			settings = new Properties();
			// A resource name without a leading slash is resolved relative to this class's
			// package.
			InputStream in = AlipayConfig.class.getResourceAsStream("alipay.properties");
			if (in != null) {
				try {
					settings.load(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return settings;
	}

	/**
	 * 订单号：月日时分秒加四位随机数。
	 */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date());
		// Ten digits of time plus the random number zero-padded to four digits (42 becomes 0042),
		// so 14 characters in all.
		return time + String.format(Locale.US, "%04d", new Random().nextInt(10000));
	}

	public static boolean hasPartnerAndSeller() {
		return settings().getProperty("partner", "").length() > 0
				&& settings().getProperty("seller", "").length() > 0;
	}

	/**
	 * The sign_type field of the order.
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 用商户私钥对订单签名（SHA1withRSA），返回base64。
	 */
	public static String sign(String signType, String content)
			throws GeneralSecurityException, UnsupportedEncodingException {
		// The value from getSignType contains "RSA", so it passes this check.
		if (!signType.contains("RSA")) {
			throw new NoSuchAlgorithmException(signType);
		}
		byte[] der = Base64.decode(settings().getProperty("private_key", ""), Base64.DEFAULT);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the base64 signature on one line with no line breaks.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
