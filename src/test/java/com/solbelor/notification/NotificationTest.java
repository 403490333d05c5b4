/*
 * Robolectric tests of the game's local notifications: the daily-bonus alarm firing while the game
 * is paused or in front, NotificationService posting from its intent extras, and PushAdUtil
 * scheduling its push alarm. Alarms are fired by sending their PendingIntent at once, and the
 * shadow alarm and notification managers are read to see what was scheduled and posted.
 */
package com.solbelor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solbelor.bannerad.pushAd.PushAdUtil;
import com.solbelor.crossx.NotificationService;
import com.solbelor.unityandroid.TestSupport;
import com.solbelor.unityandroid.UnityAndroidActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * Each test gets a new instance, so these shadows see only that test's alarms and
	 * notifications.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Reads one text field from the notification's extras; a missing key throws
	 * NullPointerException.
	 */
	private static String text(Notification notification, String key) {
		return notification.extras.getCharSequence(key).toString();
	}

	@Test
	public void dailyBonusAlarmNotifiesWhileTheGameIsInTheBackground() throws Exception {
		ActivityController<UnityAndroidActivity> game = TestSupport.launch();
		PushAdUtil.setUserEnableResult(true);
		// Pausing sends the game to the background, the case in which this test expects a
		// notification.
		game.pause();

		// Fires the scheduled alarm at once by sending its PendingIntent, rather than waiting for
		// its trigger time.
		alarms.peekNextScheduledAlarm().operation.send();
		TestSupport.settle();

		Notification notification = notifications.getNotification(AlarmNotification.DAILY_BONUS_NOTIFICATION_ID);
		assertEquals("Zombie Assault", text(notification, Notification.EXTRA_TITLE));
		assertEquals("Your daily bonus is ready. Come back and collect it!", text(notification, Notification.EXTRA_TEXT));
		assertEquals(UnityAndroidActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Once the notification is posted, no further alarm is left scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void dailyBonusAlarmLeavesTheGameAloneWhileItIsInFront() throws Exception {
		TestSupport.launch();

		alarms.peekNextScheduledAlarm().operation.send();
		TestSupport.settle();

		assertEquals(0, notifications.size());
		// With the game in front, the alarm stays scheduled and only a receive line is logged.
		assertNotNull(alarms.peekNextScheduledAlarm());
		assertTrue(TestSupport.logged("alarm", "daily reward [ALARM]:receive"));
	}

	@Test
	public void notificationServicePostsItsExtrasAndStops() {
		Intent intent = new Intent(app, NotificationService.class)
				.putExtra("shortTitle", "New game").putExtra("title", "Try our new game").putExtra("text", "Tap to play");
		// Creates the service and delivers one start command (flags 0, start id 1) carrying the
		// extras.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);

		Notification notification = notifications.getNotification(1);
		assertEquals("Try our new game", text(notification, Notification.EXTRA_TITLE));
		assertEquals("Tap to play", text(notification, Notification.EXTRA_TEXT));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void pushToAlarmRecordsThePushTimeAndSetsThePushAlarmSixHoursAhead() throws Exception {
		PushAdUtil.pushToAlarm(app);

		long pushTime = PushAdUtil.lastPushTime();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(PushAdUtil.INTENT_ACTION_PUSH_SERVICE, shadowOf(alarm.operation).getSavedIntent().getAction());
		long ahead = alarm.triggerAtTime - pushTime;
		// The one-second slack covers the time between recording the push time and computing the
		// trigger; with six hours, 21,600,000 ms, the gap must lie in [21,600,000, 21,601,000).
		assertTrue(ahead >= PushAdUtil.UPDATE_INTERVAL && ahead < PushAdUtil.UPDATE_INTERVAL + 1000);
		// Removes the stored push time so later tests do not start with it.
		new File(PushAdUtil.FILE_TIME).delete();
	}
}
