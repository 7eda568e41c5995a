package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.next;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signUp;
import static com.fenravo.v_delivery_c.Screens.started;
import static com.fenravo.v_delivery_c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenravo.v_delivery_c.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	@Test
	public void theNewPasswordLogsIn() throws Exception {
		String mobile = "13900010301";
		signUp(mobile, "old123");
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.forget_pwd).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
		type(forget, R.id.my_phone_number, mobile);
		forget.findViewById(R.id.get_ms).performClick();
		idleUntil(() -> Backend.lastCode(mobile) != null);
		type(forget, R.id.phone_message, Backend.lastCode(mobile));
		type(forget, R.id.new_password, "new456");
		type(forget, R.id.again_password, "new456");
		forget.findViewById(R.id.reset_pwd).performClick();
		// The reset goes through a LoadingActivity. Its result, handed back by load, brings the
		// success toast and finishes the reset screen.
		load(forget);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());

		// The login screen opened before the reset is reused, now with the new password.
		type(login, R.id.phone_number, mobile);
		type(login, R.id.password, "new456");
		login.findViewById(R.id.login_btn).performClick();
		load(login);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void anUnknownPhoneGetsNoCode() {
		String mobile = "13900010302";
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
		type(forget, R.id.my_phone_number, mobile);
		forget.findViewById(R.id.get_ms).performClick();
		// This path starts no request screen to wait on, so the test waits for the toast itself.
		idleUntil(() -> "手机号不存在或未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Backend.lastCode(mobile));
	}
}
