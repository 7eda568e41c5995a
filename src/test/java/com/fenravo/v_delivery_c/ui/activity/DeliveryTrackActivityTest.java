/*
 * Checks the tracking screen of an order moved through statuses 2, 3 and 6, using helpers from the
 * order list and details tests. The order's details are opened from the first row of the list. The
 * track button then leads to the tracking screen, whose request load runs before the status,
 * number and trace rows are read.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.next;
import static com.fenravo.v_delivery_c.Screens.regionDb;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.row;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.text;
import static com.fenravo.v_delivery_c.ui.activity.OrderActivityTest.list;
import static com.fenravo.v_delivery_c.ui.activity.OrderDetailActivityTest.details;
import static com.fenravo.v_delivery_c.ui.activity.OrderDetailActivityTest.order;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.fenravo.v_delivery_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Uses the order list and details tests' helpers: the track is opened from an order's details. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTrackActivityTest {

	@Test
	public void theTraceLinesShowNewestFirst() throws Exception {
		servers();
		regionDb();
		// The number given together with status 3 is what the track screen shows as its number.
		order(signIn("13900030005"), "{'status':2}", "{'status':3,'num':'EMS1390003010'}",
				"{'status':6,'exactweight':'2.5','exactsalefee':'24'}");
		Activity detail = details(list(), 0);
		// The details screen sends a request as it opens, and load completes it before the track
		// button is clicked.
		load(detail);
		detail.findViewById(R.id.track_detail_04).performClick();
		Activity track = next(detail);
		load(track);
		assertEquals("运送中", text(track, R.id.track_status));
		assertEquals("EMS1390003010", text(track, R.id.track_num));
		ListView rows = (ListView) track.findViewById(R.id.track_list);
		String[] lines = { "快件运送中", "站点已揽件", "订单已支付", "订单已提交" };
		assertEquals(lines.length, rows.getCount());
		for (int i = 0; i < lines.length; i++) {
			// row builds each row from the adapter, so all four lines are read whatever the
			// screen's height.
			assertEquals(lines[i], text(row(rows, i), R.id.arrive_tv));
		}
	}
}
