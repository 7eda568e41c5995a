/*
 * Follows an order from the list into its details screen and checks what each screen sends to the
 * backend and what it shows. order() posts a full customer order and applies status moves in turn.
 * details() clicks a row's details button and builds whichever activity class the list's intent
 * names, with that intent, so the screen reads the same extras. The tests cancel unpaid and paid
 * orders and reload the list through back(), read the newest trace line, check fee arithmetic and
 * use the title-bar popup. Regions are loaded before every test, since the screens resolve region
 * names.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.back;
import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.popup;
import static com.fenravo.v_delivery_c.Screens.regionDb;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.started;
import static com.fenravo.v_delivery_c.Screens.text;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.label;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.list;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.fenravo.v_delivery_c.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	@BeforeClass
	public static void start() throws Exception {
		servers();
	}

	@Before
	public void regions() throws Exception {
		regionDb();
	}

	/** Places an order for {@code user} as DeliveryOnlineActivity03 does, then moves it as the site would. */
	static void order(int user, String... moves) throws Exception {
		// org.json accepts single-quoted keys and strings. userid is added after parsing so that
		// each test's fresh user owns the order.
		JSONObject sent = new JSONObject("{'address':{'lv1':16,'lv2':101,'lv3':1001},'category':['文件'],"
				+ "'attachment':[{'id':1,'name':'小纸箱','price':3,'quantity':1}],'fromname':'张三',"
				+ "'frommobile':'13900030000','toname':'李四','tomobile':'13900030009','street':'中山路1号',"
				+ "'weight':'2','origfee':20,'salefee':16,'expressid':1,'cityid':25}").put("userid", user);
		int id = Backend.postOrder(sent).getInt("id");
		// Each move is a partial update applied in order, so a later move overrides an earlier
		// one's fields. With no moves the order keeps its posted status.
		for (String move : moves) {
			Backend.putOrder(id, new JSONObject(move));
		}
	}

	/** Clicks 订单详情>> on row {@code i} and builds the screen from the intent OrderActivity sent. */
	static Activity details(OrderActivity list, int i) throws Exception {
		row(list, i).findViewById(R.id.btn_02).performClick();
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		// The class is taken from the intent, so this one helper serves every details screen.
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static int status(int user) throws Exception {
		// Reads the user's first order; each test signs in a fresh phone, so index 0 is the order
		// under test.
		return Backend.orders(user).get(0).getInt("status");
	}

	@Test
	public void cancellingAnUnpaidOrderReachesTheServerAndReloadsTheList() throws Exception {
		int user = signIn("13900030001");
		order(user);
		OrderActivity list = list();
		Activity detail = details(list, 0);
		assertTrue(detail instanceof OrderDetailActivity01);
		detail.findViewById(R.id.cancel_01).performClick();
		// The false button must close the dialog without starting anything, as the next line
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.cancel_false).performClick();
		assertNull(shadowOf(detail).getNextStartedActivityForResult());
		detail.findViewById(R.id.cancel_01).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.cancel_true).performClick();
		// Waits for the cancel request before the stored status is read.
		load(detail);
		assertEquals(99, status(user));
		// back() hands the details screen's result to the list, which then needs its own load to
		// show the new label.
		back(list, detail);
		load(list);
		assertEquals("已取消", label(row(list, 0)));
	}

	@Test
	public void cancellingAPaidOrderOnlineReachesTheServerAndReloadsTheList() throws Exception {
		int user = signIn("13900030002");
		order(user, "{'status':2}");
		OrderActivity list = list();
		Activity detail = details(list, 0);
		assertTrue(detail instanceof OrderDetailActivity02);
		ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the screen refuses before any request, so the status stays 2. The
		// saved info is restored afterwards for the second click.
		shadowOf(cm).setActiveNetworkInfo(null);
		detail.findViewById(R.id.cancel_02).performClick();
		assertEquals("请检查您的网络连接状况", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivityForResult());
		assertEquals(2, status(user));
		shadowOf(cm).setActiveNetworkInfo(net);
		detail.findViewById(R.id.cancel_02).performClick();
		load(detail);
		assertEquals(99, status(user));
		back(list, detail);
		load(list);
		assertEquals("已取消", label(row(list, 0)));
	}

	@Test
	public void theTrackedScreensShowTheNewestTraceLine() throws Exception {
		int user = signIn("13900030003");
		String[] moves = { "{'status':3,'num':'EMS1390003003'}", "{'status':6,'num':'EMS1390003004'}",
				"{'status':49,'num':'EMS1390003005'}", "{'status':149,'num':'EMS1390003007'}" };
		for (String move : moves) {
			// Each order goes to status 2 and then to its tracked status. exactweight and
			// exactsalefee are spliced into the move by replacing its closing brace.
			order(user, "{'status':2}", move.replace("}", ",'exactweight':'2.5','exactsalefee':'24'}"));
		}
		Class<?>[] screens = { OrderDetailActivity03.class, OrderDetailActivity04.class,
				OrderDetailActivity05.class, OrderDetailActivity07.class };
		int[][] ids = { { R.id.expressnum_03, R.id.del_track_03, R.id.time_03 },
				{ R.id.expressnum_04, R.id.del_track_04, R.id.time_04 },
				{ R.id.expressnum_05, R.id.del_track_05, R.id.time_05 },
				{ R.id.expressnum_07, R.id.del_track_07, R.id.time_07 } };
		String[] lines = { "站点已揽件", "快件运送中", "快件已签收", "快件异常，请联系站点" };
		OrderActivity list = list();
		// Rows come in posting order, so row i matches moves[i], screens[i] and ids[i].
		for (int i = 0; i < 4; i++) {
			Activity detail = details(list, i);
			assertEquals(screens[i], detail.getClass());
			load(detail);
			assertEquals(new JSONObject(moves[i]).getString("num"), text(detail, ids[i][0]));
			assertEquals(lines[i], text(detail, ids[i][1]));
			// Only the shape yyyy-MM-dd HH:mm:ss is checked, not the time itself.
			assertTrue(text(detail, ids[i][2]).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void feesWithCentsShowAsMoney() throws Exception {
		order(signIn("13900030006"), "{'status':2}", "{'status':6,'num':'EMS1390003011','origfee':'14.1','salefee':'12',"
				+ "'attachment':[{'id':1,'name':'小纸箱','price':1.1,'quantity':1},{'id':4,'name':'文件袋','price':2.2,"
				+ "'quantity':1}],'exactweight':'2.5','exactsalefee':'24'}");
		Activity detail = details(list(), 0);
		// The expected values agree with 14.1 − 12 = 2.1 saved, 1.1 + 2.2 = 3.3 for attachments,
		// 12 + 3.3 = 15.3 and 24 + 3.3 = 27.3. Each must print with exactly one decimal.
		assertEquals("2.1 3.3 15.3 27.3", text(detail, R.id.cheap_tv_04) + " " + text(detail, R.id.attachment_04) + " "
				+ text(detail, R.id.price_04) + " " + text(detail, R.id.exact_price_04));
	}

	@Test
	public void thePopupSharesAndGoesHome() throws Exception {
		order(signIn("13900030004"));
		OrderActivity list = list();
		Activity detail = details(list, 0);
		detail.findViewById(R.id.common_img_right).performClick();
		View popup = popup();
		popup.findViewById(R.id.layout_share).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(sheet.isShowing());
		// Picks the first entry of the share sheet.
		shadowOf(sheet).clickOnItem(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		popup.findViewById(R.id.layout_home).performClick();
		assertEquals(MainActivity.class.getName(), started(detail).getComponent().getClassName());
		// Going home must finish both the details screen and the list under it.
		assertTrue(detail.isFinishing() && list.isFinishing());
	}
}
