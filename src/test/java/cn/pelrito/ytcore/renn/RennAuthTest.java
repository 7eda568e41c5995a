/*
 * Tests RennAuth.authToRenn against the account Renren reports as signed in. With none it reports
 * a cancelled login; with one it hands the listener the token bundle and a JSON user record. The
 * listener only records what it hears. Its fields are volatile because the test polls them with
 * idleUntil while the reply comes in.
 */
package cn.pelrito.ytcore.renn;

import static com.fenravo.v_delivery_c.Screens.idleUntil;
import static com.fenravo.v_delivery_c.Screens.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenravo.v_delivery_c.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RennAuthTest {

	private volatile String heard;
	private volatile Bundle values;

	private final YtRennAuthListener listener = new YtRennAuthListener() {
		public void onComplete(Bundle v, String userInfo) {
			values = v;
			heard = userInfo;
		}

		public void onCancelLogin() {
			heard = "cancel login";
		}

		public void onCancelAuth(Bundle v) {
			heard = "cancel auth";
		}

		public void onRenrenAuthError(RenrenAuthError error) {
			heard = "error";
		}
	};

	@BeforeClass
	public static void servers() throws Exception {
		Screens.servers();
	}

	@After
	public void signOut() {
		Renren.setSignedInAccount(null, null, null, null);
	}

	@Test
	public void signsInAndFetchesTheUser() throws Exception {
		Activity act = open(Activity.class, new Intent());
		new RennAuth().authToRenn(act, listener);
		// Checked right after the call, so with no account the cancel must be reported before
		// authToRenn returns.
		assertEquals("cancel login", heard);

		heard = null;
		Renren.setSignedInAccount("rr-token", "13900060", "人人六", "http://rr.example/6.png");
		new RennAuth().authToRenn(act, listener);
		idleUntil(() -> heard != null);
		assertEquals("rr-token", values.getString("access_token"));
		// The user text is a JSON object holding the user record under response, with the keys id,
		// name and avatar.
		JSONObject user = new JSONObject(heard).getJSONObject("response");
		assertEquals("13900060", user.getString("id"));
		assertEquals("人人六", user.getString("name"));
		assertEquals("http://rr.example/6.png", user.getString("avatar"));
	}
}
