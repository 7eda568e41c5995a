/*
 * Checks the home screen in three ways. Order badges count orders per status, made through
 * OrderActivityTest.order. Each entry starts its screen. The ad rotation thread stops when home is
 * left. A badge is found as a visible BadgeView beside a button. The rotation thread is found as a
 * thread started after a snapshot, with an atomicOption frame in its stack.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.ui.view.BadgeView;

import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	/** The number the shown badge on the button says, null without one. */
	private static String badge(MainActivity main, int button) {
		// The badge sits in the button's parent next to the button, so the parent's children are
		// searched.
		ViewGroup frame = (ViewGroup) main.findViewById(button).getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
				return ((BadgeView) child).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void badgesCountTheOrdersByStatus() throws Exception {
		int user = signIn("13900020001");
		// Eight orders are made, but the expected badges add up to 2 + 1 + 3 + 1 = 7, with none on
		// carry_ib. So at least one of these statuses counts toward no badge.
		for (int status : new int[] { 1, 1, 2, 3, 4, 5, 7, 99 }) {
			OrderActivityTest.order(user, status);
		}
		MainActivity main = open(MainActivity.class, new Intent());
		// The counts arrive off the main thread, so the test waits for the not_ib badge to appear
		// before reading any badge.
		idleUntil(() -> badge(main, R.id.not_ib) != null);
		assertEquals("2", badge(main, R.id.not_ib));
		assertEquals("1", badge(main, R.id.order_ib));
		assertEquals("3", badge(main, R.id.took_ib));
		assertNull(badge(main, R.id.carry_ib));
		assertEquals("1", badge(main, R.id.sign_ib));
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		signIn("13900020002");
		MainActivity main = open(MainActivity.class, new Intent());
		int[] entries = { R.id.not_ib, R.id.order_ib, R.id.took_ib, R.id.carry_ib, R.id.sign_ib, R.id.delivery_order,
				R.id.delivery_site, R.id.my_delivery, R.id.my_near_site };
		Class<?>[] screens = { OrderActivity.class, OrderActivity.class, OrderActivity.class, OrderActivity.class,
				OrderActivity.class, OrderActivity.class, DeliveryOnlineActivity01.class, MyActivity.class,
				SiteActivity.class };
		// Each click starts one screen, and started takes it off the queue, so each check sees
		// only its own click's intent.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void theAdRotationStopsWhenHomeIsLeft() throws Exception {
		signIn("13900020003");
		// Threads alive before home opens are excluded, so the thread found afterwards is one this
		// screen started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MainActivity main = open(MainActivity.class, new Intent());
		idleUntil(() -> rotation(before) != null);
		Thread rotation = rotation(before);
		// Clicking my_delivery leaves home, and the rotation thread must then end within the 5 s
		// join.
		main.findViewById(R.id.my_delivery).performClick();
		rotation.join(5000);
		assertFalse(rotation.isAlive());
	}

	/** The ad rotation's thread, started since {@code before}; null before it runs. */
	private static Thread rotation(Set<Thread> before) {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getValue()) {
				// A thread matches when any frame of its stack is in atomicOption, not only the
				// top frame.
				if (!before.contains(t.getKey()) && frame.getMethodName().equals("atomicOption")) {
					return t.getKey();
				}
			}
		}
		return null;
	}
}
