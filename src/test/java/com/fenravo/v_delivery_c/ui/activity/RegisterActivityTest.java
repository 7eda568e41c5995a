/*
 * Covers sign-up. An empty form is refused, the code the backend records for a phone completes
 * registration, a phone already registered gets no code, and a server that never answers gives a
 * timeout toast. The requests finish off the main thread, so idleUntil keeps idling until a
 * condition holds rather than idling once.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.md5;
import static com.fenravo.v_delivery_c.Screens.next;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signUp;
import static com.fenravo.v_delivery_c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.fenravo.v_delivery_c.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	@Test
	public void theSentCodeMakesTheAccount() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity register = (RegisterActivity) next(login);
		// Clicking before any field is filled shows the fill-everything toast and opens nothing.
		register.findViewById(R.id.register).performClick();
		assertEquals("请将信息填写完全", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		String mobile = "13900010201";
		type(register, R.id.phone_et, mobile);
		register.findViewById(R.id.get_message_bt).performClick();
		// The code is sent asynchronously, so the test waits until the backend has recorded one
		// for this phone.
		idleUntil(() -> Backend.lastCode(mobile) != null);
		type(register, R.id.nick_name, "小李");
		type(register, R.id.message_et, Backend.lastCode(mobile));
		type(register, R.id.set_password, "abc123");
		((CheckBox) register.findViewById(R.id.agree_cb)).setChecked(true);
		register.findViewById(R.id.register).performClick();
		load(register);
		// The stored password equals md5 of the typed one, so the app hashes it before sending.
		assertEquals(md5("abc123"), Backend.user(mobile).getString("password"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
	}

	@Test
	public void aRegisteredPhoneGetsNoCode() throws Exception {
		String mobile = "13900010202";
		signUp(mobile, "abc123");
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		type(register, R.id.phone_et, mobile);
		register.findViewById(R.id.get_message_bt).performClick();
		idleUntil(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// A refused phone must also have no code recorded.
		assertNull(Backend.lastCode(mobile));
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheTimeoutNotice() {
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		type(register, R.id.phone_et, "13900010203");
		// the stand-in answers one request at a time: while this holds it, the request times out
		synchronized (Backend.class) {
			register.findViewById(R.id.get_message_bt).performClick();
			// The toast is awaited inside the block, because leaving it would let the request be
			// answered.
			idleUntil(() -> "网络连接超时，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
