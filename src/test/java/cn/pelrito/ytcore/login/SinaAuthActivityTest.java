/*
 * Runs the same checks as the QQ tests for Weibo. Each test sets or leaves empty the signed-in
 * account on WeiboAuth, opens SinaAuthActivity and waits for it to finish. It then checks the
 * listener's outcome, the profile fields copied into AuthUserInfo and the toast. Screens.servers
 * runs once before the whole class.
 */
package cn.pelrito.ytcore.login;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenravo.v_delivery_c.Screens;
import com.sina.weibo.sdk.auth.WeiboAuth;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinaAuthActivityTest {

	private final QQAuthActivityTest.Heard heard = new QQAuthActivityTest.Heard();

	@BeforeClass
	public static void servers() throws Exception {
		Screens.servers();
	}

	private void signIn() {
		SinaAuthActivity.authListener = heard;
		SinaAuthActivity auth = open(SinaAuthActivity.class, new Intent());
		idleUntil(auth::isFinishing);
	}

	@After
	public void signOut() {
		// All six fields are cleared, one for each setSignedInAccount argument, so no account
		// carries over to the next test.
		WeiboAuth.setSignedInAccount(null, null, null, null, null, null);
		SinaAuthActivity.authListener = null;
	}

	@Test
	public void aSignedInAccountGivesItsProfile() {
		WeiboAuth.setSignedInAccount("wb-token", "1390006", "小微", "王微", "m", "http://wb.example/6.png");
		signIn();
		assertEquals("success", heard.outcome);
		assertEquals("1390006", heard.user.getSinaUid());
		assertEquals("小微", heard.user.getSinaScreenname());
		assertEquals("王微", heard.user.getSinaName());
		// The account gives the gender code "m" and the profile reports it as 男, so the activity
		// maps the code rather than copying it.
		assertEquals("男", heard.user.getSinaGender());
		assertEquals("http://wb.example/6.png", heard.user.getSinaProfileImageUrl());
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nobodySignedInCancels() {
		signIn();
		assertEquals("cancel", heard.outcome);
		assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
	}
}
