/*
 * Checks the nearby-site list loaded for a signed-in user. It then builds a SiteAdapter directly
 * over two Site entries to check that a reused row clears the phone and hours when the second site
 * has empty ones.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.row;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenravo.v_delivery_c.R;
import com.fenravo.v_delivery_c.adapter.SiteAdapter;
import com.fenravo.v_delivery_c.entities.Site;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiteActivityTest {

	@Test
	public void listsTheNearbySites() throws Exception {
		servers();
		signIn("13900050020");
		SiteActivity site = open(SiteActivity.class, new Intent());
		load(site);
		ListView list = site.findViewById(R.id.site_list);
		// The backend answers with two sites, listed in this order.
		assertEquals(2, list.getCount());
		assertEquals("徐汇站", text(row(list, 0), R.id.site_name));
		assertEquals("静安站", text(row(list, 1), R.id.site_name));

		// a recycled row of a site with no phone or hours shows none of the previous site's
		SiteAdapter adapter = new SiteAdapter(site, Arrays.asList(
				new Site(1, "徐汇站", null, "漕溪北路88号", "021-64000001", "8:00-20:00", 121.4365, 31.1885),
				new Site(3, "长宁站", null, "长宁路1号", "", "", 121.4241, 31.2203)));
		// getView(0, null, list) inflates a fresh row filled with the first site; passing that row
		// back for position 1 recycles it.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals("", text(row, R.id.site_phone));
		assertEquals("", text(row, R.id.site_time));
	}
}
