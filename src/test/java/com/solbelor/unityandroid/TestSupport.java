package com.solbelor.unityandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Waits for the app's background threads and main-looper work, and reads its log. */
public final class TestSupport {

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is ten seconds; each pass idles the looper, checks, then sleeps 10 ms so
		// background threads can post more work.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first lets posted callbacks run before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in time");
	}

	/** Lets the main looper and background threads settle for a while, for checks that nothing happened. */
	public static void settle() throws InterruptedException {
		// This makes 30 rounds of 10 ms, about 300 ms, and never fails, so checks made after it
		// pass only if the work finished in that time.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static long count(String tag, String text) {
		// This is a substring match, so "showOffers" also counts longer messages that contain it.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
	}

	public static boolean logged(String tag, String text) {
		return count(tag, text) > 0;
	}

	/** What the game heard through UnitySendMessage. */
	public static boolean gameHeard(String method, String value) {
		// For example, gameHeard("AddVirtualCash", "") looks under the tag "Unity" for
		// "AndroidMessageReceiver.AddVirtualCash()".
		return logged("Unity", "AndroidMessageReceiver." + method + "(" + value + ")");
	}

	public static ActivityController<UnityAndroidActivity> launch() {
		return Robolectric.buildActivity(UnityAndroidActivity.class).setup();
	}
}
