/*
 * Walks through at most ten screens and stops early when a screen starts nothing within ten
 * seconds. The text is printed depth-first and skips any subtree whose root view is not VISIBLE.
 */
package com.fenravo.v_delivery_c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

/**
 * The start command (see README): launches the activity that the manifest names as launcher, as
 * Android would, with the backend stand-in running, and prints each screen that opens with its
 * visible text. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match; get(0) throws when the manifest declares no launcher
		// activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Intent next = launch;
		// The cap of ten screens makes the walk end even if screens keep opening new activities.
		for (int screens = 0; next != null && screens < 10; screens++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs create, start, post-create, resume and visible, so the layout is
			// attached to the window before its text is printed.
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			print(activity);
			next = null;
			// Pumps the main looper every 100 ms for up to 10 s, since a screen may start the next
			// one only after posted or delayed work has run.
			for (long end = System.currentTimeMillis() + 10000; next == null
					&& System.currentTimeMillis() < end; Thread.sleep(100)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		text(activity.getWindow().getDecorView());
	}

	private static void text(View view) {
		// An invisible or gone view ends the recursion, so none of its children are printed
		// either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
