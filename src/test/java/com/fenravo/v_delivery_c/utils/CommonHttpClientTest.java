/*
 * Checks CommonHttpClient against the in-memory Backend. The first test makes sure a fixed account
 * exists, logs in and adds a consignee for user 16. It then runs main with System.out captured and
 * expects two lines: the user, then a consignee list ending with that address. The second test
 * logs a new account in once with a Map and once with a JSON string, and expects the same user id
 * both times.
 */
package com.fenravo.v_delivery_c.utils;

import static org.junit.Assert.assertEquals;

import com.fenravo.v_delivery_c.Screens;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Backend;

// Under Robolectric: the backend stand-in lives in its sandbox
@RunWith(RobolectricTestRunner.class)
public class CommonHttpClientTest {

	private static final String MOBILE = "13800000000", SERVER = "http://www.courier.example:8080";

	@Test
	public void mainLogsInAndListsConsignees() throws Exception {
		Screens.servers();
		// the account main uses, its password as main sends it, and an address of user 16 that main lists
		String base = SERVER + "/vkd/v";
		HttpClient client = new HttpClient();
		// Backend keeps its users for the whole JVM and refuses a registration code for a mobile
		// it already knows, so sign-up runs only the first time.
		if (Backend.user(MOBILE) == null) {
			CommonHttpClient.httpClientPost(client, "", MOBILE, base + "/session/verifycode/registration");
			CommonHttpClient.httpClientPost(client, "", new JSONObject().put("nickname", "demo").put("mobile", MOBILE)
					.put("verifycode", Backend.lastCode(MOBILE)).put("password", "PASSWORD_MD5_PLACEHOLDER")
					.toString(), base + "/user");
		}
		CommonHttpClient.httpClientPost(client, "", "{mobile:\"" + MOBILE + "\",password:\"PASSWORD_MD5_PLACEHOLDER\"}",
				base + "/session/user");
		// Needs the login above on this same client, because Backend answers consignee posts with
		// 401 when no session cookie is sent.
		CommonHttpClient.httpClientPost(client, "", "{\"userid\":16,\"name\":\"收件人六\"}", base + "/consignee");

		// Saved here and put back in finally, so whatever main leaves in the static cookie field
		// does not reach later tests.
		String cookie = CommonHttpClient.cookie;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("vdelivery.server", SERVER);
		try {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			CommonHttpClient.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("vdelivery.server");
			CommonHttpClient.cookie = cookie;
		}
		String[] lines = printed.toString("UTF-8").split("\n");
		// split drops trailing empty strings, so output "{...}\n[...]\n" gives exactly two
		// elements.
		assertEquals(2, lines.length);
		assertEquals(Backend.user(MOBILE).getInt("id"), new JSONObject(lines[0]).getInt("id"));
		JSONArray consignees = new JSONArray(lines[1]);
		// Backend lists consignees in insertion order, so the address posted above comes last even
		// when earlier ones exist for user 16.
		assertEquals("收件人六", consignees.getJSONObject(consignees.length() - 1).getString("name"));
	}

	@Test
	public void mapsAndJsonStringsArePostedAsJson() throws Exception {
		Screens.servers();
		String mobile = "13800000061", url = SERVER + "/vkd/v/session/user";
		Screens.signUp(mobile, "123456");
		Map<String, String> login = new HashMap<String, String>();
		login.put("mobile", mobile);
		login.put("password", Screens.md5("123456"));
		int id = Backend.user(mobile).getInt("id");
		// Backend answers /session/user before its session check, so a fresh client with no cookie
		// can still log in.
		assertEquals(id, new JSONObject(CommonHttpClient.httpClientPost(new HttpClient(), "", login, url)).getInt("id"));
		assertEquals(id, new JSONObject(CommonHttpClient.httpClientPost4Json(new HttpClient(), "",
				new JSONObject(login).toString(), url)).getInt("id"));
	}
}
