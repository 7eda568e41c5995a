package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signUp;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	private static LoginActivity type(String mobile, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.phone_number)).setText(mobile);
		((TextView) login.findViewById(R.id.password)).setText(password);
		return login;
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordStaysOnLogin() throws Exception {
		LoginActivity login = type("13900010101", "");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		// A null next intent shows the empty field was caught before any LoadingActivity was
		// started.
		assertNull(shadowOf(login).getNextStartedActivity());

		signUp("13900010101", "right1");
		login = type("13900010101", "wrong1");
		login.findViewById(R.id.login_btn).performClick();
		load(login);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// the request is the last screen started: no MainActivity after it
		assertEquals(LoadingActivity.class.getName(), started(login).getComponent().getClassName());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aGoodLoginKeepsTheSessionAndRemembersThePassword() throws Exception {
		signUp("13900010102", "right2");
		LoginActivity login = type("13900010102", "right2");
		((CheckBox) login.findViewById(R.id.remerber_pwd)).setChecked(true);
		// Emptying the static cookie means the sid= cookie checked below can only come from this
		// login.
		CommonHttpClient.cookie = "";// the session of an earlier sign-in
		login.findViewById(R.id.login_btn).performClick();
		load(login);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		SharedPreferences prefs = login.getSharedPreferences("v-delivery", Context.MODE_PRIVATE);
		assertTrue(prefs.getString("cookie", "").startsWith("sid="));
		// The saved cookie is the same as the static one held in CommonHttpClient.
		assertEquals(CommonHttpClient.cookie, prefs.getString("cookie", ""));
		assertEquals(Backend.user("13900010102").getInt("id"), prefs.getInt("tid", 0));
		assertEquals("13900010102", prefs.getString("mobile", ""));

		// A new screen shows the remembered phone and password, with the box checked, without any
		// typing.
		login = open(LoginActivity.class, new Intent());
		assertEquals("13900010102", ((TextView) login.findViewById(R.id.phone_number)).getText().toString());
		assertEquals("right2", ((TextView) login.findViewById(R.id.password)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.remerber_pwd)).isChecked());
	}
}
