/*
 * Resolves the launcher activity the way the home screen would, takes it through create, start and
 * resume, waits for an AdsTransport log entry, prints any dialog on screen, then closes the
 * activity down.
 */
package com.solbelor.unityandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host: the manifest's launcher activity, run by Robolectric from create to
 * destroy, with the app's log on standard output. Run: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		// ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, matches the manifest's
		// launcher entry.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		System.out.println("Launching " + launcher.activityInfo.name);

		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, main).create().start().resume();
		// Waits until TestSupport sees an AdsTransport log entry, so the launch's startup work has
		// run before the activity is closed.
		TestSupport.await(() -> TestSupport.logged("AdsTransport", ""));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog on screen: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}

		controller.pause().stop().destroy();
		// Runs the main looper's queued tasks so work posted during teardown finishes before
		// Closed is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Closed " + launcher.activityInfo.name);
	}
}
