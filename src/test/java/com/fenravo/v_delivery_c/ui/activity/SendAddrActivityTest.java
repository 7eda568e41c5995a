/*
 * Exercises the consignee list and the screens that add and edit an entry. list() signs in, posts
 * each name/address pair straight to the consignee endpoint through CommonHttpClient with the
 * stored cookie, then opens SendAddrActivity with extra "i" of 0 and waits for it to load. Tests
 * read back what the backend holds through address(i) and compare it with the rows the list shows
 * after back() returns the child screen's result. servers() and regionDb() run before each test.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.back;
import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.popup;
import static com.fenravo.v_delivery_c.Screens.regionDb;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.text;
import static com.fenravo.v_delivery_c.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.Screens;
import com.fenravo.v_delivery_c.ui.view.wheel.widget.WheelView;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import org.apache.commons.httpclient.HttpClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

@RunWith(RobolectricTestRunner.class)
public class SendAddrActivityTest {

	/**
	 * The id from the latest signIn; address() reads this user's consignees.
	 */
	private int uid;

	@Before
	public void setUp() throws Exception {
		servers();
		regionDb();
	}

	/** Signs in, stores the consignees (pairs of name and address) and opens the list. */
	private SendAddrActivity list(String mobile, String... rows) throws Exception {
		uid = signIn(mobile);
		// Rows are taken two at a time, so an odd count would index past the end of the array.
		for (int i = 0; i < rows.length; i += 2) {
			// The address is spliced in unquoted, so each pair's second item must be a JSON object
			// literal.
			CommonHttpClient.httpClientPost(new HttpClient(), CommonHttpClient.cookie, new JSONObject("{name:'" + rows[i]
					+ "',mobile:'13900059999',street:'一号',defaulted:false,userid:" + uid + ",address:" + rows[i + 1]
					+ "}").toString(), "http://www.courier.example:8080/svc/v/consignee");
		}
		SendAddrActivity send = open(SendAddrActivity.class, new Intent().putExtra("i", 0));
		load(send);
		return send;
	}

	private static View row(Activity send, int i) {
		return Screens.row((ListView) send.findViewById(R.id.addr_list), i);
	}

	/** The ids that the stand-in holds for the user's i-th consignee. */
	private String address(int i) throws Exception {
		return Backend.consignees(uid).get(i).getJSONObject("address").toString();
	}

	@Test
	public void addsAnAddressFromTheTitleBar() throws Exception {
		SendAddrActivity send = list("13900050001");
		send.findViewById(R.id.common_img_right).performClick();
		AddAddrActivity add = open(AddAddrActivity.class, shadowOf(send).getNextStartedActivityForResult().intent);
		add.findViewById(R.id.add_new).performClick();
		assertEquals("请检查输入内容是否完整！", ShadowToast.getTextOfLatestToast());
		// An incomplete form shows a toast and returns no result.
		assertNull(shadowOf(add).getNextStartedActivityForResult());

		type(add, R.id.add_name_et, "王五");
		type(add, R.id.add_num_et, "13900050002");
		type(add, R.id.add_street_et, "中山路1号");
		add.findViewById(R.id.send_city_rl_02).performClick();
		// Confirming without turning the wheels keeps their default selection, which the check
		// below shows stored as 16/101/1001.
		popup().findViewById(R.id.btn_confirm).performClick();
		add.findViewById(R.id.add_new).performClick();
		load(add);
		back(send, add);
		load(send);

		assertEquals("{\"lv1\":16,\"lv2\":101,\"lv3\":1001}", address(0));
		View row = row(send, 0);
		assertEquals("王五", text(row, R.id.sname));
		assertEquals("江苏/南京市/玄武区中山路1号", text(row, R.id.saddr));
	}

	@Test
	public void editsARowThroughTheRegionWheel() throws Exception {
		// The first consignee has no lv3, and its row shows two region levels followed by the
		// street.
		SendAddrActivity send = list("13900050003", "赵六", "{lv1:25,lv2:103}", "钱七",
				"{lv1:16,lv2:101,lv3:1002}");
		assertEquals("上海/上海市一号", text(row(send, 0), R.id.saddr));
		row(send, 1).findViewById(R.id.button_01).performClick();
		EditAddrActivity edit = open(EditAddrActivity.class, shadowOf(send).getNextStartedActivityForResult().intent);
		TextView city = edit.findViewById(R.id.send_city_01);
		assertEquals("江苏/南京市/秦淮区", city.getText().toString());

		edit.findViewById(R.id.send_city_rl_01).performClick();
		View wheels = popup();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(3);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(3);
		wheels.findViewById(R.id.btn_confirm).performClick();
		assertEquals("浙江/宁波市/鄞州区", city.getText().toString());
		type(edit, R.id.rec_name_et, "钱八");
		edit.findViewById(R.id.save_01).performClick();
		load(edit);
		back(send, edit);
		load(send);

		// The edit changes the second consignee's ids from 16/101/1002 to the wheel's choice, and
		// changes the name.
		assertEquals("{\"lv1\":31,\"lv2\":107,\"lv3\":1027}", address(1));
		assertEquals("钱八", text(row(send, 1), R.id.sname));
		assertEquals("浙江/宁波市/鄞州区一号", text(row(send, 1), R.id.saddr));
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnAddress() throws Exception {
		// The second consignee has an empty name and all-zero ids, so its recycled row must show a
		// blank name and the street alone.
		SendAddrActivity send = list("13900050005", "周一", "{lv1:16,lv2:101,lv3:1001}", "", "{lv1:0,lv2:0,lv3:0}");
		ListView list = send.findViewById(R.id.addr_list);
		// Passing row 0 as convertView makes the adapter reuse it for position 1.
		View row = list.getAdapter().getView(1, row(send, 0), list);
		assertEquals("", text(row, R.id.sname));
		assertEquals("一号", text(row, R.id.saddr));
	}

	@Test
	public void deletesARowOnConfirm() throws Exception {
		SendAddrActivity send = list("13900050004", "孙九", "{lv1:31,lv2:106,lv3:1020}");
		row(send, 0).findViewById(R.id.button_02).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.del_true).performClick();
		// The delete and the list refresh that follows it each need a round of loading before the
		// checks.
		load(send);
		load(send);

		assertTrue(Backend.consignees(uid).isEmpty());
		assertEquals(0, ((ListView) send.findViewById(R.id.addr_list)).getAdapter().getCount());
	}
}
