/*
 * Checks the profile screen. my() seeds the shared "v-delivery" preferences with a cookie, user id
 * and phone before it builds MyActivity, so the screen opens as a signed-in user and shows that
 * phone. One test clicks each row and reads which activity Robolectric recorded as started. The
 * other walks the log-out dialog through its cancel and confirm buttons, then checks the
 * preferences and the next screen.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	/**
	 * This is the preference file the screen reads. my() writes to it before each screen is built,
	 * so every test starts from the same session.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("v-delivery", Context.MODE_PRIVATE);

	private MyActivity my() {
		// commit() writes synchronously, so the values are in place before the activity's creation
		// reads them.
		prefs.edit().putString("cookie", "sid=x;").putInt("tid", 7).putString("mobile", "13900050010").commit();
		return open(MyActivity.class, new Intent());
	}

	private String opens(MyActivity my, int row) {
		my.findViewById(row).performClick();
		// peek leaves the intent queued, so a following call that reads the started intent still
		// finds it with its extras.
		return shadowOf(my).peekNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsThePhoneAndLeadsToItsRows() {
		MyActivity my = my();
		assertEquals("13900050010", ((TextView) my.findViewById(R.id.my_name)).getText().toString());
		assertEquals(SendAddrActivity.class.getName(), opens(my, R.id.my_addr_rl));
		// The address list is opened with extra "i" set to 0.
		assertEquals(0, started(my).getIntExtra("i", -1));
		assertEquals(MoreActivity.class.getName(), opens(my, R.id.go_more_rl));
	}

	@Test
	public void logOutAsksThenClearsTheSession() {
		MyActivity my = my();
		my.findViewById(R.id.exit_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.exit_false).performClick();
		assertFalse(ask.isShowing());
		assertTrue(prefs.contains("cookie"));
		// Dismissing with the false button must keep the session and start nothing.
		assertNull(shadowOf(my).getNextStartedActivity());

		my.findViewById(R.id.exit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_true).performClick();
		// Confirming removes both the cookie and the user id, not just the cookie.
		assertFalse(prefs.contains("cookie"));
		assertFalse(prefs.contains("tid"));
		assertEquals(LoginActivity.class.getName(), started(my).getComponent().getClassName());
		assertTrue(my.isFinishing());
	}
}
