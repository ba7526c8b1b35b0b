/*
 * Calls the sign-in, share and payment plugins through Page.call and checks the callback each
 * action sends. The login tests first store tokens with AuthPrefs so the plugins can answer from
 * them. The Alipay pay test installs Wallet.PACKAGE_NAME so the plugin finds a wallet.
 * assertAnswer matches one callback by its success flag, status and message. The last test
 * verifies the RSA signature from AlipayConfig against the public half of the configured private
 * key.
 */
package com.lorvidor.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alipay.standin.Wallet;
import com.lorvidor.Page;
import com.lorvidor.alipay.AlipayConfig;
import com.lorvidor.lifotang.LifotangActivity;
import com.lorvidor.util.AuthPrefs;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, share and payment jobs through the bridge, on a device without WeChat, QQ or Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	private LifotangActivity a;

	@Before
	public void start() {
		a = Page.start();
	}

	private String call(String service, String action, String args) {
		return Page.call(a, service, action, args);
	}

	/**
	 * Builds the part of a callback after its id, such as "',false,9,\"您还没有安装微信！\",", with status
	 * 1 for success and 9 for failure. message is raw JSON, so strings carry their quotes and an
	 * empty message is null. The whole output is the assertion message, so a failure shows what
	 * was answered.
	 */
	private static void assertAnswer(String out, boolean ok, String message) {
		assertTrue(out, out.contains("'," + ok + "," + (ok ? 1 : 9) + "," + message + ","));
	}

	@Test
	public void weiXinWithoutWeChatAppSaysSo() {
		// Every WeChat action, regist included, answers the same not-installed failure.
		assertAnswer(call("MelonWeiXinPlugin", "regist", "[]"), false, "\"您还没有安装微信！\"");
		assertAnswer(call("MelonWeiXinPlugin", "sendText", "[\"南无阿弥陀佛\",0]"), false, "\"您还没有安装微信！\"");
		assertAnswer(call("MelonWeiXinPlugin", "sendImage", "[\"/sdcard/none.png\",\"佛\",1]"), false,
				"\"您还没有安装微信！\"");
	}

	@Test
	public void qqLoginAnswersAtOnceOnlyWithAValidKeptToken() {
		// After a restart the page may ask before any login: the request goes out and QQ answers.
		assertAnswer(call("MelonQQPlugin", "getUserInfo", "[]"), false, "\"QQ服务不可用\"");
		// The expiry is kept as a string of epoch milliseconds. An hour ahead (now + 3600000) lets
		// login answer success at once with a null message. One second in the past is not taken,
		// and the test then expects the cancelled answer.
		long now = System.currentTimeMillis();
		AuthPrefs.saveQqLogin(a, "tok", "oid", String.valueOf(now + 3600000L));
		assertAnswer(call("MelonQQPlugin", "login", "[]"), true, "null");

		AuthPrefs.saveQqLogin(a, "tok", "oid", String.valueOf(now - 1000L));
		assertAnswer(call("MelonQQPlugin", "login", "[]"), false, "\"您取消了QQ操作！\"");
	}

	@Test
	public void weiboLogoutClearsTheKeptToken() {
		// The token's second argument is in seconds, so it is valid for an hour from now. With it
		// and uid 42 kept, login answers success.
		com.b.a.a.a_2 token = new com.b.a.a.a_2("tok", "3600");
		AuthPrefs.saveWeiboToken(a, token);
		AuthPrefs.saveWeiboUid(a, 42L);
		assertAnswer(call("MelonSinaWeiboPlugin", "login", "[]"), true, "null");

		// Logout clears both values: the kept token no longer counts as valid and the uid reads 0.
		// The next login therefore goes to the Weibo handle e, whose login always reports
		// cancelled.
		assertAnswer(call("MelonSinaWeiboPlugin", "logout", "[]"), true, "\"取消微博授权成功！\"");
		assertFalse(AuthPrefs.loadWeiboToken(a).a());
		assertEquals(0L, AuthPrefs.getWeiboUid(a));
		assertAnswer(call("MelonSinaWeiboPlugin", "login", "[]"), false, "\"您取消了微博操作！\"");
	}

	@Test
	public void mmBillingInitsThenAnswersUnpaid() {
		// init answers success before pay is called, and pay with this product code then ends
		// unpaid.
		assertAnswer(call("MelonMMBillingPlugin", "init", "[]"), true, "\"初始化完成\"");
		assertAnswer(call("MelonMMBillingPlugin", "pay", "[\"30000000000001\"]"), false, "\"未付费，订购未完成\"");
	}

	@Test
	public void uniPayInitsAnswersUnpaidAndExits() {
		assertAnswer(call("MelonUniPayPlugin", "init", "[]"), true, "\"初始化完成\"");
		// All five pay arguments are passed as strings. pay fails unpaid, and exit still answers
		// success.
		assertAnswer(call("MelonUniPayPlugin", "pay", "[\"1\",\"0\",\"香\",\"u1\",\"p1\"]"), false,
				"\"未付费，支付未完成\"");
		assertAnswer(call("MelonUniPayPlugin", "exit", "[]"), true, "\"成功退出！\"");
	}

	@Test
	public void alipayPayAnswersTheWalletsFailure() {
		// Installing a package named Wallet.PACKAGE_NAME makes the wallet count as present.
		// Wallet.pay gives every order a fixed unpaid result, which the plugin is expected to turn
		// into a failure whose message is the object {"data":"支付失败"}.
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = Wallet.PACKAGE_NAME;
		shadowOf(a.getPackageManager()).installPackage(wallet);
		assertAnswer(call("MelonAlipayPlugin", "pay", "[\"供香\",\"一炷清香\",0.01]"), false,
				"{\"data\":\"支付失败\"}");
	}

	@Test
	public void alipaySignVerifiesWithTheMatchingPublicKey() throws Exception {
		Properties settings = new Properties();
		// The key is read as base64 PKCS#8 from alipay.properties, which sits beside AlipayConfig.
		// Its public key is rebuilt from the CRT key's modulus and public exponent, so the check
		// needs no second key in the settings.
		settings.load(AlipayConfig.class.getResourceAsStream("alipay.properties"));
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(settings.getProperty("private_key"))));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
		String order = "partner=\"p\"&total_fee=\"0.01\"";

		// sign returns base64. verify resets the Signature to its initVerify state, so the second
		// update is checked on its own, and a changed total_fee must not verify.
		byte[] signature = Base64.getDecoder().decode(AlipayConfig.sign(AlipayConfig.getSignType(), order));
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(signature));
		verifier.update("partner=\"p\"&total_fee=\"100\"".getBytes("UTF-8"));
		assertFalse(verifier.verify(signature));
	}
}
