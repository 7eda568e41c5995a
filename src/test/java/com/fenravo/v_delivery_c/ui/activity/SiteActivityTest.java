package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.load;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.servers;
import static com.fenravo.v_delivery_c.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;

import java.time.Duration;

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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = site.findViewById(R.id.site_list);
		assertEquals(2, list.getChildCount());
		assertEquals("徐汇站", ((TextView) list.getChildAt(0).findViewById(R.id.site_name)).getText().toString());
		assertEquals("静安站", ((TextView) list.getChildAt(1).findViewById(R.id.site_name)).getText().toString());
	}
}
