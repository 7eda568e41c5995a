/*
 * Checks the payment screen opened from an unpaid order's pay button. payEntry creates the order,
 * loads the list and builds PayOrderActivity from the intent the list sent, keeping both
 * activities in fields for the tests. BillingService.setPaid decides whether a payment reports
 * success. It is reset in a finally block so that a failing click cannot leave later tests paying.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.back;
import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.regionDb;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.label;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenravo.v_delivery_c.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.BillingService;
import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

	/**
	 * Both fields are set by payEntry; back() delivers pay's result to this list.
	 */
	private OrderActivity list;
	private PayOrderActivity pay;

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	/** An unpaid order of a new user, opened from the pay entry of the order list. */
	private JSONObject payEntry(String mobile) throws Exception {
		regionDb();
		JSONObject order = OrderActivityTest.order(signIn(mobile), 1);
		list = OrderActivityTest.list();
		row(list, 0).findViewById(R.id.btn_01).performClick();
		pay = open(PayOrderActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
		return order;
	}

	@Test
	public void unpaidChangesNothing() throws Exception {
		JSONObject order = payEntry("13900020021");
		pay.findViewById(R.id.pay_btn).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivityForResult());
		assertFalse(pay.isFinishing());
		assertEquals(1, order.getInt("status"));
	}

	@Test
	public void paidOrderIsStoredAndTheListReloads() throws Exception {
		JSONObject order = payEntry("13900020022");
		BillingService.setPaid(true);
		try {
			pay.findViewById(R.id.pay_btn).performClick();
		} finally {
			BillingService.setPaid(false);
		}
		// Waits for the request that stores the payment before the backend is read.
		load(pay);
		assertEquals(2, Backend.orders(order.getInt("userid")).get(0).getInt("status"));
		// The OK result is what lets the list reload and show the new label after back().
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		back(list, pay);
		load(list);
		assertEquals("已支付", label(row(list, 0)));
	}
}
