/*
 * Builds and posts the daily-bonus notification through the NotificationManager, with a tap action
 * that brings the existing game activity forward instead of stacking a new one. Posting again with
 * the same id replaces the earlier notification rather than adding a second one.
 */
package com.solbelor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbelor.unityandroid.UnityAndroidActivity;

public class AlarmNotification
{
	/**
	 * Used both as the notification id and as the PendingIntent request code, so each post
	 * replaces the previous notification and reuses one PendingIntent.
	 */
	public static final int DAILY_BONUS_NOTIFICATION_ID = 2;

	/**
	 * Posts the daily-bonus notification with the app's icon and sound; tapping it opens the game
	 * and removes it.
	 */
	public static void addNoti(Context ctx, String title, String msg, CharSequence ticker)
	{
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = new Notification(ctx.getApplicationInfo().icon, ticker, System.currentTimeMillis());
		noti.defaults = Notification.DEFAULT_SOUND;
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent notificationIntent = new Intent(ctx, UnityAndroidActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, DAILY_BONUS_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		noti.contentIntent = contentIntent;
		noti.setLatestEventInfo(ctx, title, msg, contentIntent);

		nm.notify(DAILY_BONUS_NOTIFICATION_ID, noti);
	}
}
