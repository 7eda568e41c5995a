/*
 * Robolectric tests of the QQ sign-in screen. Each test sets or leaves empty the account that
 * Tencent reports as signed in, then opens QQAuthActivity with flag qq and waits for it to finish.
 * It then checks what reached the listener and the latest toast. The static listener and the
 * account are reset after every test, so one sign-in cannot carry into the next.
 */
package cn.pelrito.ytcore.login;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQAuthActivityTest {

	/** What the sign-in handed to its listener: "success", "fail" or "cancel". */
	static class Heard implements AuthListener {
		String outcome;
		AuthUserInfo user;

		public void onAuthSucess(Activity act, AuthUserInfo userInfo) {
			outcome = "success";
			user = userInfo;
		}

		public void onAuthFail(Activity act) {
			outcome = "fail";
		}

		public void onAuthCancel(Activity act) {
			outcome = "cancel";
		}
	}

	/**
	 * Each test instance gets a fresh recorder; SinaAuthActivityTest reuses this Heard class for
	 * its own listener.
	 */
	private final Heard heard = new Heard();

	private QQAuthActivity signIn() {
		QQAuthActivity.authListener = heard;
		QQAuthActivity auth = open(QQAuthActivity.class, new Intent().putExtra("flag", "qq"));
		// Waits for the activity to finish; by then the outcome, the profile and the toast
		// asserted below are expected to be set.
		idleUntil(auth::isFinishing);
		return auth;
	}

	@After
	public void signOut() {
		Tencent.setSignedInAccount(null, null, null, null, null);
		QQAuthActivity.authListener = null;
	}

	@Test
	public void aSignedInAccountGivesItsProfile() {
		Tencent.setSignedInAccount("qq-token", "openid-6", "小青", "女", "http://q.example/6.png");
		signIn();
		assertEquals("success", heard.outcome);
		assertEquals("openid-6", heard.user.getQqOpenid());
		assertEquals("小青", heard.user.getQqNickName());
		assertEquals("女", heard.user.getQqGender());
		assertEquals("http://q.example/6.png", heard.user.getQqImageUrl());
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nobodySignedInCancels() {
		signIn();
		assertEquals("cancel", heard.outcome);
		assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
	}
}
