/*
 * Checks where the splash screen leads. next() builds it, waits until it finishes, and returns the
 * class it started. The first launch copies the region database to external storage and opens the
 * welcome pages, and the second launch in the same test goes to login. A kept cookie with the
 * first-launch flag cleared goes to the main screen.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("v-delivery", Context.MODE_PRIVATE);

	private String next() {
		SplashActivity splash = open(SplashActivity.class, new Intent());
		// The splash finishes only after work off the main thread, so a single idle would not be
		// enough.
		idleUntil(splash::isFinishing);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchCopiesTheRegionsAndWelcomes() {
		assertEquals(WelcomeActivity.class.getName(), next());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "v-delivery/databases/delivery.db").length() > 0);
		// No cookie is kept, so the second launch in this test goes to login rather than home.
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void aKeptCookieOpensHome() {
		prefs.edit().putBoolean("first_time_launch", false).putString("cookie", "sid=x;").commit();
		assertEquals(MainActivity.class.getName(), next());
	}
}
