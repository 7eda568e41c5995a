package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signUp;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	/** The request a screen sends: LoadingActivity with its url, param and type. */
	private static LoadingActivity load(String url, String param, int type) {
		LoadingActivity loading = open(LoadingActivity.class, new Intent().putExtra("url", url)
				.putExtra("param", param).putExtra("type", type));
		idleUntil(loading::isFinishing);
		return loading;
	}

	@Test
	public void anUnexpectedRefusalAsksToLogInAgain() throws Exception {
		signUp("13900010401", "abc123");
		// A registration code asked for a phone that has already signed up is refused. For this
		// request, LoadingActivity shows the toast asking to log in again and starts
		// LoginActivity.
		LoadingActivity loading = load("/session/verifycode/registration", "13900010401", 2);
		assertEquals("网络连接超时，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(loading).getComponent().getClassName());
	}

	@Test
	public void aFailureThatIsNotJsonEndsTheLoading() {
		// a tracking number with a space makes no valid address
		load("/kuaidi100/trace", "num=SF 1", 3);
		assertEquals("无法连接，请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
