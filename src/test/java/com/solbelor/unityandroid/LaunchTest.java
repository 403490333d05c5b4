/*
 * Launches the game once and checks four startup effects: the daily-bonus alarm is scheduled, the
 * disclaimer dialog is showing, billing setup has finished, and the install is reported to
 * AdsTransport with the app's package.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;

import com.solbelor.notification.DailyBonusNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchSetsAlarmShowsDisclaimerSetsUpBillingAndReportsInstall() throws Exception {
		TestSupport.launch();

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// The next scheduled alarm must be the daily-bonus one, identified by its intent action.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(DailyBonusNotificationManager.INTENT_ACTION_DAILY_BONUS_ALARM,
				shadowOf(alarm.operation).getSavedIntent().getAction());

		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(disclaimer.isShowing());
		assertEquals("Disclaimer", shadowOf(disclaimer).getTitle());

		// Billing setup is checked at once, while the install report is awaited because it may
		// arrive after launch returns.
		assertTrue(TestSupport.logged("IabHelper", "setup finished"));
		TestSupport.await(() -> TestSupport.logged("AdsTransport", "install com.dravotec.invasion.zombieshootinggame"));
	}
}
