package com.fenravo.v_delivery_c.utils;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void aCrashGoesOnToTheHandlerThatWasThere() {
		// A one-slot array lets the lambda record the crash. The handler set here stands for the
		// one that was installed before the app.
		Throwable[] seen = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen[0] = ex);
		Application app = RuntimeEnvironment.getApplication();
		try {
			// each start of the app installs the handler again
			app.onCreate();
			app.onCreate();
			RuntimeException crash = new RuntimeException("崩溃");
			// Two installs must still pass the very same throwable on to that earlier handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, seen[0]);
		} finally {
			// as the app left it: the crash handler over no handler
			Thread.setDefaultUncaughtExceptionHandler(null);
			CrashHandler.getInstance().init(app);
		}
	}
}
