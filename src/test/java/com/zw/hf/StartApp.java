/*
 * Drives the real app without a device by running it as a Robolectric JUnit test. Log output is
 * routed to stdout first; then the SIM operator is set, the launcher is resolved from the
 * manifest, and the activity goes through the whole lifecycle to destroy. Its lines go to stdout
 * rather than being asserted, so this never fails on app output, only when the launch throws.
 */
package com.zw.hf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not a test (surefire runs it only when named): Robolectric creates the
 * manifest's application, then launches the manifest's launcher activity on a device whose SIM
 * operator is -Dsim (46000 if not given), and closes it. The app's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Set before anything runs, so the application's and the activity's own log calls are
		// printed too.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("application " + app.getClass().getName());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator(System.getProperty("sim", "46000"));
		// Null if the manifest declares no launcher activity, in which case the next line throws.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launching " + launcher.getComponent().getClassName());
		// asSubclass fails fast if the launcher class is not an Activity; the intent is passed, so
		// getIntent() returns it.
		Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().pause().stop().destroy();
	}
}
