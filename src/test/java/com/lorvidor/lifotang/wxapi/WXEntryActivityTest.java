/*
 * Opens WXEntryActivity with intents that carry wx_ extras and checks what reaches the page
 * through MelonWeiXinPlugin.callback, which each test first points at a fresh CallbackContext on
 * the started page. An intent with wx_type 1 carries the answer to the page's auth request, and
 * one with wx_type 3 carries a message request that arms the share button. A success sends the
 * user name and token as an object, and a refusal sends error 9 with a message.
 */
package com.lorvidor.lifotang.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvidor.Page;
import com.lorvidor.lifotang.LifotangActivity;
import com.lorvidor.lifotang.R;
import com.lorvidor.phonegap.MelonWeiXinPlugin;

import org.apache.cordova.api.CallbackContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat opening WXEntryActivity with its request or answer in the intent. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private LifotangActivity a;

	@Before
	public void start() {
		a = Page.start();
		// the page's login, waiting for WeChat's answer
		MelonWeiXinPlugin.callback = new CallbackContext("MelonWeiXinPlugin1", a.appView);
	}

	private WXEntryActivity open(Intent intent) {
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	/**
	 * code becomes wx_errcode: 0 gives the success answer, -4 the refusal.
	 */
	private static Intent answer(int code) {
		return new Intent().putExtra("wx_type", 1).putExtra("wx_errcode", code)
				.putExtra("wx_transaction", "auth").putExtra("wx_username", "fo")
				.putExtra("wx_token", "t0k");
	}

	@Test
	public void authAnswerRelaysUserNameAndToken() {
		WXEntryActivity entry = open(answer(0));
		String out = Page.answers(a);
		// On success the page gets userName and token as an object, and the entry screen closes.
		assertTrue(out, out.contains("',true,1,{\"userName\":\"fo\",\"token\":\"t0k\"},false);"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void refusedAnswerRelaysItsError() {
		open(answer(-4));
		String out = Page.answers(a);
		// Error code -4 reaches the page as status 9 with the refusal message.
		assertTrue(out, out.contains("',false,9,\"微信请求被拒绝！\",false);"));
	}

	@Test
	public void messageRequestArmsTheShareButtons() {
		// With no request in the intent, the share button leaves the screen open.
		WXEntryActivity idle = open(new Intent());
		idle.findViewById(R.id.shareApp).performClick();
		assertFalse(idle.isFinishing());

		// A wx_type 3 request arms the button, and clicking it closes the screen.
		WXEntryActivity asked = open(new Intent().putExtra("wx_type", 3).putExtra("wx_transaction", "tx"));
		asked.findViewById(R.id.shareApp).performClick();
		assertTrue(asked.isFinishing());
	}
}
