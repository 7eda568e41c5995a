package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.next;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.popup;
import static com.fenravo.v_delivery_c.Screens.row;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.started;
import static com.fenravo.v_delivery_c.Screens.text;
import static com.fenravo.v_delivery_c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.Screens;
import com.fenravo.v_delivery_c.adapter.DeliveryCompanyAdapter;
import com.fenravo.v_delivery_c.entities.Company;
import com.fenravo.v_delivery_c.ui.view.HorizontalListView;
import com.fenravo.v_delivery_c.ui.view.wheel.widget.WheelView;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** Sending a parcel: 01 sender and recipient, 02 weight and company, 03 boxes and envelopes, 04 done. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOnlineActivity01Test {

	@Before
	public void setUp() throws Exception {
		Screens.servers();
		// FileOutputStream truncates the target, so copying before each test drops the rows the
		// wheel test inserts into the file.
		Screens.regionDb();
	}

	/** The next screen that from started, past the LoadingActivity of its requests; null if none. */
	private static Intent pending(Activity from) {
		Intent intent;
		// Started intents are queued in order. Each LoadingActivity at the head is dropped, so the
		// peeked intent is the first other screen, and it stays in the queue for next to take.
		while ((intent = shadowOf(from).peekNextStartedActivity()) != null
				&& intent.getComponent().getClassName().equals(LoadingActivity.class.getName())) {
			shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	private static Activity after(Activity from) throws Exception {
		// next builds whatever intent is at the head of the queue, so the request intents ahead of
		// the real screen are cleared first.
		pending(from);
		return next(from);
	}

	/** Each company row: name, insured or not, official and sale price. */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter instead of being read from the list's
			// children. This keeps rows that the small test screen never lays out. The name and
			// the insurance mark are joined with no separator.
			View row = row(list, i);
			rows.append(text(row, R.id.icon_name_tv) + text(row, R.id.if_keep) + " " + text(row, R.id.icon_old_price)
					+ " " + text(row, R.id.icon_new_price) + "|");
		}
		return rows.toString();
	}

	/** 01 as SendAddrActivity opens it with a saved recipient ("给Ta寄件"), the sender typed. */
	private static Activity handed(String city) {
		// These extras fill the recipient side of 01. The category field is left untyped, so
		// callers that mean to get past 01 type one themselves.
		Intent intent = new Intent().putExtra("id", 1).putExtra("sname", "李四").putExtra("sphone", "13900040099")
				.putExtra("city", city).putExtra("street", "人民路2号");
		Activity d1 = open(DeliveryOnlineActivity01.class, intent);
		type(d1, R.id.from_name, "张三");
		type(d1, R.id.from_phone, "13900040001");
		return d1;
	}

	@Test
	public void anEmptyFieldIsRefused() {
		Activity d1 = handed("江苏/南京市");
		d1.findViewById(R.id.next_01).performClick();
		assertEquals("请检查输入内容是否完整！", ShadowToast.getTextOfLatestToast());
		// A null here shows that the refusal started no screen, not even a LoadingActivity
		// request.
		assertNull(shadowOf(d1).getNextStartedActivity());
	}

	@Test
	public void theWheelShowsNoCityOrDistrictThatARegionLacks() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getExternalStorageDirectory(),
				"v-delivery/databases/delivery.db"), null);
		// Adds province 32 with no rows under it, and province 33 with one city row (108) that has
		// nothing under it. The test expects them at wheel positions 4 and 5.
		db.execSQL("insert into delivery_region values (32, 1, '台湾', 2), (33, 1, '广东', 2), (108, 33, '东莞市', 3)");
		db.close();
		// The screen is opened only after the insert and close, so it sees the new rows.
		Activity d1 = open(DeliveryOnlineActivity01.class, new Intent());
		d1.findViewById(R.id.choose_addr_rl).performClick();
		WheelView province = popup().findViewById(R.id.id_province);
		// Position 5 is the province with a city but no district, so the address ends with an
		// empty part after its last slash.
		province.setCurrentItem(5);
		popup().findViewById(R.id.btn_confirm).performClick();
		assertEquals("广东/东莞市/", text(d1, R.id.addr_01));
		d1.findViewById(R.id.choose_addr_rl).performClick();
		province.setCurrentItem(4);
		popup().findViewById(R.id.btn_confirm).performClick();
		// With no city and no district, both parts are empty but both slashes stay.
		assertEquals("台湾//", text(d1, R.id.addr_01));
	}

	@Test
	public void aRecycledCompanyRowShowsOnlyItsOwnText() {
		Activity d1 = open(DeliveryOnlineActivity01.class, new Intent());
		// This bare ListView serves only as the parent passed to getView.
		ListView list = new ListView(d1);
		DeliveryCompanyAdapter adapter = new DeliveryCompanyAdapter(d1, Arrays.asList(
				new Company(1, R.drawable.ems, "EMS", "（保价）", "2天", "34.0", "28.0", "0.005"),
				new Company(3, R.drawable.zt, "中通快递", "（不保价）", "", "24.0", "19.0", "null")));
		// Row 0's view is passed back as the convertView for row 1. Any text that row 1 lacks,
		// such as its empty day, must not keep row 0's value.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("中通快递", text(row, R.id.icon_name_tv));
		assertEquals("", text(row, R.id.icon_day));
	}

	@Test
	public void aProvinceOutsideTheServiceGetsNoCompanies() throws Exception {
		signIn("13900040002");
		Activity d1 = handed("四川/成都市");
		type(d1, R.id.category_et, "文件");
		d1.findViewById(R.id.next_01).performClick();
		Activity d2 = next(d1);
		// 02 requests fees as it opens. For this city the reply gives a toast, and the list is
		// left with no adapter.
		load(d2);
		assertEquals("目前只开通江浙沪地区快递服务", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) d2.findViewById(R.id.delivery_company_list)).getAdapter());
	}

	@Test
	public void placesAnOrderWithBoxesEnvelopesAndInsurance() throws Exception {
		int tid = signIn("13900040001");
		Activity d1 = open(DeliveryOnlineActivity01.class, new Intent());
		type(d1, R.id.from_name, "张三");
		type(d1, R.id.from_phone, "13900040001");
		type(d1, R.id.rec_name, "李四");
		type(d1, R.id.rec_phone, "13900040099");
		type(d1, R.id.street_01, "中山路1号");
		type(d1, R.id.category_et, "文件");
		d1.findViewById(R.id.choose_addr_rl).performClick();
		// Confirming without turning the wheel takes its first entries. That is the path that
		// region ids 16, 101 and 1001 name, which the stored order's address repeats below.
		popup().findViewById(R.id.btn_confirm).performClick();
		assertEquals("江苏/南京市/玄武区", text(d1, R.id.addr_01));
		d1.findViewById(R.id.next_01).performClick();

		// 02 asks the fees on opening, before a weight is typed: rows without prices; a weight not yet priced is refused
		Activity d2 = next(d1);
		load(d2);
		ListView list = (ListView) d2.findViewById(R.id.delivery_company_list);
		// Each name is followed by two spaces: the blank official and sale prices, joined by
		// single spaces.
		assertEquals("EMS（保价）  |顺丰速运（保价）  |中通快递（不保价）  |申通速递（不保价）  |", rows(list));
		type(d2, R.id.weight_et, "3");
		// A row click before the fees for the typed weight are fetched gives a toast. pending then
		// shows that no screen was started behind any request.
		list.performItemClick(null, 0, 0);
		assertEquals("请重新点击确认获取快递价格列表", ShadowToast.getTextOfLatestToast());
		assertNull(pending(d2));
		// get_delivery asks again with the weight, and load hands the priced reply back to 02,
		// which fills the same list object.
		d2.findViewById(R.id.get_delivery).performClick();
		load(d2);
		// 上海 to 江苏 adds 2 to each basis; 3 kg is basis + step x 2 (official price, then the sale price)
		assertEquals("EMS（保价） 34.0 28.0|顺丰速运（保价） 40.0 32.0|中通快递（不保价） 24.0 19.0|申通速递（不保价） 24.0 20.0|",
				rows(list));
		// Row 0 is EMS, insured, at 34.0 official and 28.0 sale. The stored order repeats this as
		// express id 1 with those two fees.
		list.performItemClick(null, 0, 0);

		// 03: two small boxes less one, a large box, two document bags, two envelopes, insured for 200 at 0.005
		Activity d3 = after(d2);
		// 03 also sends a request as it opens, and load runs it before the box list is touched.
		load(d3);
		HorizontalListView boxes = (HorizontalListView) d3.findViewById(R.id.box_list);
		boxes.getChildAt(0).findViewById(R.id.add_box).performClick();
		boxes.getChildAt(0).findViewById(R.id.add_box).performClick();
		boxes.getChildAt(1).findViewById(R.id.add_box).performClick();
		boxes.getChildAt(0).findViewById(R.id.del_box).performClick();
		// Small box added twice and removed once, large box added once: 1 x 3.0 + 1 x 5.0 = 8.0.
		// These are the prices the order keeps.
		assertEquals("8.0", text(d3, R.id.pack_pay));
		// a box of another id is listed as itself; cents add up as money
		assertEquals("文件袋", text(boxes.getChildAt(2), R.id.box_name));
		boxes.getChildAt(2).findViewById(R.id.add_box).performClick();
		boxes.getChildAt(2).findViewById(R.id.add_box).performClick();
		// Two bags at 1.2 each: 8.0 + 2 x 1.2 = 10.4.
		assertEquals("10.4", text(d3, R.id.pack_pay));
		d3.findViewById(R.id.add_04).performClick();
		d3.findViewById(R.id.add_04).performClick();
		// Two envelopes at 0.5 each: 2 x 0.5 = 1.0, shown with the unit after it.
		assertEquals("1.0元", text(d3, R.id.letter_pay));
		// A lone dot is no number, so 03 refuses it with the incomplete-input toast and stays
		// open.
		type(d3, R.id.insurance_et, ".");
		d3.findViewById(R.id.next_02).performClick();
		assertEquals("请检查输入内容是否完整！", ShadowToast.getTextOfLatestToast());
		type(d3, R.id.insurance_et, "200");
		d3.findViewById(R.id.next_02).performClick();
		// load runs the submission request and hands its result back to 03, which then starts 04.
		load(d3);

		Activity d4 = after(d3);
		// Reaching 04 has finished all three earlier steps.
		assertTrue(d1.isFinishing() && d2.isFinishing() && d3.isFinishing());
		assertEquals(1, Backend.orders(tid).size());
		JSONObject order = Backend.orders(tid).get(0);
		StringBuilder held = new StringBuilder();
		JSONArray attachment = order.getJSONArray("attachment");
		for (int i = 0; i < attachment.length(); i++) {
			JSONObject a = attachment.getJSONObject(i);
			held.append(a.getString("name") + " " + a.getDouble("price") + " x" + a.getString("quantity") + "|");
		}
		// Each kept item is listed once with its final count, so the small box appears as x1 after
		// going to 2 and back.
		assertEquals("小纸箱 3.0 x1|大纸箱 5.0 x1|文件袋 1.2 x2|信封 0.5 x2|", held.toString());
		// The address is stored as the three region ids, not as text.
		assertEquals("{\"lv1\":16,\"lv2\":101,\"lv3\":1001}", order.getJSONObject("address").toString());
		// The category is stored as a JSON array of the typed text, and the weight as the typed 3.
		// The insured fee 1.0 is 200 x 0.005.
		assertEquals("张三 13900040001 李四 13900040099 中山路1号 [\"文件\"] 3 1 34.0 28.0 200 1.0 1",
				order.getString("fromname") + " " + order.getString("frommobile") + " " + order.getString("toname")
						+ " " + order.getString("tomobile") + " " + order.getString("street") + " "
						+ order.get("category") + " " + order.getString("weight") + " " + order.getInt("expressid")
						+ " " + order.getString("origfee") + " " + order.getString("salefee") + " "
						+ order.getString("insurance") + " " + order.getDouble("insuredfee") + " "
						+ order.getInt("status"));

		// 04 leads to the order list and home
		d4.findViewById(R.id.go_pay_order).performClick();
		assertEquals(OrderActivity.class.getName(), started(d4).getComponent().getClassName());
		// A new 04 is built from an empty intent, so the home button is checked without the extras
		// the flow passed.
		d4 = open(DeliveryOnlineActivity04.class, new Intent());
		d4.findViewById(R.id.add_new_delivery).performClick();
		assertEquals(MainActivity.class.getName(), started(d4).getComponent().getClassName());
	}
}
