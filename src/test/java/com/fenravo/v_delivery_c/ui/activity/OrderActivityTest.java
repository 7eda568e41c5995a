/*
 * Drives the order list against the stubs.Backend server. Helpers post an order carrying every
 * field the list reads, set its status with a second call, open the list for the signed-in user
 * and fetch a row's views. The main test maps each status code to its label, its details screen
 * and the extras that screen receives. The others cover an order lacking address and attachment, a
 * recycled row, and an empty list. servers() runs once per class; signIn and regionDb are called
 * in each test as it needs them.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.regionDb;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	/** An order of the user with every field the list reads, put at the given status. */
	static JSONObject order(int userid, int status) throws Exception {
		// The post returns the created order, whose id the status update then targets; the
		// returned JSON is what putOrder answers.
		JSONObject order = Backend.postOrder(new JSONObject().put("userid", userid).put("expressid", 2)
				.put("address", new JSONObject().put("lv1", Backend.JIANGSU).put("lv2", 101).put("lv3", 1001))
				.put("attachment", new JSONArray()).put("toname", "王五").put("tomobile", "13900029999")
				.put("salefee", "12").put("origfee", "14").put("sku", "书").put("num", "SF" + status));
		return Backend.putOrder(order.getInt("id"), new JSONObject().put("status", status));
	}

	/** The list opened by a signed-in user, loaded from the backend. */
	static OrderActivity list() throws Exception {
		OrderActivity list = open(OrderActivity.class, new Intent());
		load(list);
		return list;
	}

	static View row(OrderActivity list, int i) {
		return Screens.row((ListView) list.findViewById(R.id.order_list), i);
	}

	static String label(View row) {
		return text(row, R.id.title_tv3);
	}

	@Test
	public void eachStatusShowsItsLabelAndOpensItsDetails() throws Exception {
		regionDb();
		int user = signIn("13900020011");
		// Statuses 3, 4 and 5 share one label and one screen; the three arrays are index-aligned
		// with nine entries each.
		int[] statuses = { 1, 2, 3, 4, 5, 6, 49, 99, 149 };
		String[] labels = { "未支付", "已支付", "站点揽件", "站点揽件", "站点揽件", "运送中", "已签收", "已取消", "问题件" };
		Class<?>[] details = { OrderDetailActivity01.class, OrderDetailActivity02.class, OrderDetailActivity03.class,
				OrderDetailActivity03.class, OrderDetailActivity03.class, OrderDetailActivity04.class,
				OrderDetailActivity05.class, OrderDetailActivity06.class, OrderDetailActivity07.class };
		// Ids are kept in posting order, and the checks below take row i of the list to be the
		// i-th order posted.
		int[] ids = new int[statuses.length];
		for (int i = 0; i < statuses.length; i++) {
			ids[i] = order(user, statuses[i]).getInt("id");
		}
		OrderActivity list = list();
		for (int i = 0; i < statuses.length; i++) {
			View row = row(list, i);
			assertEquals(labels[i], label(row));
			// only an unpaid order offers the pay entry
			assertEquals(statuses[i] == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.btn_01).getVisibility());
			row.findViewById(R.id.btn_02).performClick();
			// Reading the next started intent consumes it, so each row's click is checked on its
			// own intent.
			Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
			assertEquals(details[i].getName(), intent.getComponent().getClassName());
			assertEquals(ids[i], intent.getIntExtra("id", 0));
			assertEquals(labels[i], intent.getStringExtra("status"));
			// The region name is built from the lv1/lv2/lv3 ids through the database loaded by
			// regionDb(); this is why that call comes first.
			assertEquals("江苏/南京市/玄武区", intent.getStringExtra("region"));
			assertEquals("12", intent.getStringExtra("salefee"));
			// the trace screens (03 onward) look up the number
			assertEquals(statuses[i] >= 3 ? "SF" + statuses[i] : null, intent.getStringExtra("num"));
			assertEquals(statuses[i] >= 3 ? "书" : null, intent.getStringExtra("sku"));
			// With salefee "12" and an empty attachment array, the total is rendered as "12.0".
			if (statuses[i] == 99) {// the cancelled order's screen totals its fees
				assertEquals("12.0", text(open(OrderDetailActivity06.class, intent), R.id.price_06));
			}
		}
		// Row 0 is the status-1 order, the only one whose pay button is visible.
		row(list, 0).findViewById(R.id.btn_01).performClick();
		Intent pay = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(ids[0], pay.getIntExtra("id", 0));
		assertEquals("顺丰速运", pay.getStringExtra("expressName"));
		assertEquals("王五", pay.getStringExtra("name"));
		assertEquals("12", pay.getStringExtra("salefee"));
	}

	@Test
	public void anOrderWithoutAddressOrAttachmentIsListed() throws Exception {
		int user = signIn("13900020013");
		// This order has no address and no attachment field, yet the list must still load it and
		// pass an attachment extra of "[]".
		Backend.postOrder(new JSONObject().put("userid", user).put("expressid", 2).put("toname", "王五")
				.put("salefee", "12").put("origfee", "14"));
		OrderActivity list = list();
		assertEquals("未支付", label(row(list, 0)));
		row(list, 0).findViewById(R.id.btn_02).performClick();
		assertEquals("[]", shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("attachment"));
	}

	@Test
	public void aRecycledRowShowsAndReportsOnlyItsOwnOrder() throws Exception {
		regionDb();
		int user = signIn("13900020014");
		// Only the first order gets a remark and an exactsalefee; the second order has neither.
		Backend.putOrder(order(user, 49).getInt("id"), new JSONObject().put("remark", "轻放").put("exactsalefee", "11"));
		order(user, 1);
		OrderActivity list = list();
		ListView view = list.findViewById(R.id.order_list);
		// Passing row 0 as convertView makes the adapter reuse it for position 1. The empty detail
		// text and the empty exactsalefee extra show that nothing from row 0 carries over.
		View row = view.getAdapter().getView(1, row(list, 0), view);
		assertEquals("", text(row, R.id.detail_tv4));
		row.findViewById(R.id.btn_02).performClick();
		assertEquals("", shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("exactsalefee"));
	}

	@Test
	public void noOrdersShowsTheToast() throws Exception {
		signIn("13900020012");
		OrderActivity list = list();
		assertEquals("暂时没有订单信息", ShadowToast.getTextOfLatestToast());
		// With no orders the list still gets an adapter, one with zero rows.
		assertEquals(0, ((ListView) list.findViewById(R.id.order_list)).getAdapter().getCount());
	}
}
