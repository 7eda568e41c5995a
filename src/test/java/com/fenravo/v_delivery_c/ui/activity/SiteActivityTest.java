package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.row;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static com.fenravo.v_delivery_c.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.fenravo.v_delivery_c.R;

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
		assertEquals(2, list.getCount());
		assertEquals("徐汇站", text(row(list, 0), R.id.site_name));
		assertEquals("静安站", text(row(list, 1), R.id.site_name));
	}
}
