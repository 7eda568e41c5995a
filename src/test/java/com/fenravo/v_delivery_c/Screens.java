package com.fenravo.v_delivery_c;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravo.v_delivery_c.ui.activity.LoadingActivity;
import com.fenravo.v_delivery_c.utils.CommonHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.apache.commons.httpclient.HttpClient;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.Backend;
import stubs.HttpsStandIn;

/** Runs screens as the app joins them: builds each from the intent its caller sent. */
public final class Screens {

	/**
	 * Prefix of the service paths that signUp and signIn post to.
	 */
	private static final String BASE = "http://www.courier.example:8080/svc/v";

	/**
	 * Starts both servers; call it before any screen or helper sends a request.
	 */
	public static void servers() throws Exception {
		Backend.start();
		HttpsStandIn.start();
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first requests have been started.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the next activity that {@code from} started; fails when there is none. */
	public static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Builds the next activity that {@code from} started. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = started(from);
		// Only explicit intents work here: an intent without a component throws before any
		// activity is built.
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Runs the LoadingActivity that {@code caller} started for a result and hands the result back. */
	public static LoadingActivity load(Activity caller) {
		IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull("no request started", request);
		LoadingActivity loading = open(LoadingActivity.class, request.intent);
		// LoadingActivity sends its request off the main thread, so its result exists only once it
		// is finishing.
		idleUntil(loading::isFinishing);
		back(caller, loading);
		return loading;
	}

	/** Hands the result that {@code done} finished with back to {@code caller}, which started it. */
	public static void back(Activity caller, Activity done) {
		assertTrue("not finished", done.isFinishing());
		// The request intent of done is passed so that the result reaches the request that caller
		// started.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
		// Runs the work that caller's result handling posted to the main looper.
		idle();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Row {@code i} as the list's adapter builds it (the small test screen lays out only the first rows). */
	public static View row(ListView list, int i) {
		// A null convertView builds a fresh row every time, so earlier rows cannot leak text into
		// it.
		return list.getAdapter().getView(i, null, list);
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until {@code done}, for work that the app does on its own threads. */
	public static void idleUntil(BooleanSupplier done) {
		// Gives up after 15 s, and sleeps 20 ms per turn so the app's threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever was posted during the last turn, after done became true.
		idle();
	}

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// Signum 1 keeps the number positive, and %032x keeps leading zeros, so a digest starting
		// with byte 0x0a prints as "0a" followed by the other 30 digits.
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** Registers an account with the backend stand-in the way RegisterActivity does. */
	public static void signUp(String mobile, String password) throws Exception {
		HttpClient client = new HttpClient();
		// Asks for a registration code first, so that Backend.lastCode has one for the user post.
		CommonHttpClient.httpClientPost(client, "", mobile, BASE + "/session/verifycode/registration");
		// The password is sent as its MD5 hex, never as typed.
		JSONObject user = new JSONObject().put("nickname", "n" + mobile).put("mobile", mobile)
				.put("verifycode", Backend.lastCode(mobile)).put("password", md5(password));
		CommonHttpClient.httpClientPost(client, "", user.toString(), BASE + "/user");
	}

	/** Registers and logs in an account, keeping the session as LoginActivity does; returns its id. */
	public static int signIn(String mobile) throws Exception {
		signUp(mobile, "123456");
		HttpClient client = new HttpClient();
		String reply = CommonHttpClient.httpClientPost(client, "", new JSONObject().put("mobile", mobile)
				.put("password", md5("123456")).toString(), BASE + "/session/user");
		// Keeps the session cookie of this login in CommonHttpClient.cookie, which is what the
		// preferences store below.
		CommonHttpClient.setCookie(client);
		int id = new JSONObject(reply).getInt("id");
		// The keys "cookie", "tid" and "mobile" are the ones LoginActivityTest checks after a real
		// login.
		RuntimeEnvironment.getApplication().getSharedPreferences("v-delivery", Context.MODE_PRIVATE).edit()
				.putString("cookie", CommonHttpClient.cookie).putInt("tid", id).putString("mobile", mobile)
				.commit();
		return id;
	}

	/** Puts res/raw/delivery.db where SplashActivity copies it. */
	public static void regionDb() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "v-delivery/databases");
		// FileOutputStream creates no parent folders; an existing delivery.db is overwritten,
		// which resets rows that an earlier test added.
		dir.mkdirs();
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.delivery);
				FileOutputStream out = new FileOutputStream(new File(dir, "delivery.db"))) {
			in.transferTo(out);
		}
	}
}
