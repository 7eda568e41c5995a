/*
 * Checks that the welcome pager has three pages and that the start button on the last page opens
 * login and finishes the welcome screen.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idle;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenravo.v_delivery_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void theLastOfThreePagesLeadsToLogin() {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// false skips the scroll animation. idle() then lets the pager lay out the last page so
		// its button can be found.
		pager.setCurrentItem(2, false);
		idle();
		pager.findViewById(R.id.startLinearLayout).performClick();
		assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
