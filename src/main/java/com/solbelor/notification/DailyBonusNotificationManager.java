/*
 * Schedules and cancels a one-shot wakeup alarm that broadcasts the daily-bonus action, which
 * DailyBonusNotificationReceiver handles.
 */
package com.solbelor.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Date;

public class DailyBonusNotificationManager
{
	public static final String INTENT_ACTION_DAILY_BONUS_ALARM = "com.solbelor.sniperzombie.REWARD_ALARM";
	public static final String IS_ON_FRONT = "IS_ON_FRONT";
	private static final long HOURS = 60 * 60 * 1000;
	
	public static void pushToAlarm(Context ctx)
	{	
		Date now = new Date(System.currentTimeMillis());
		int hour = now.getHours();
		// Targets hour 32 to 46 counted from today's midnight, that is 8 to 22 o'clock tomorrow:
		// at 10:30, delta is 22 to 36 and the alarm falls between 08:30 and 22:30 the next day,
		// minutes kept.
		int delta = 32 + (int)(15 * Math.random()) - hour;
		
		Log.e("alarm", "daily reward delta = " + delta);
		long time = System.currentTimeMillis() + delta * HOURS;
		
		Intent intent = new Intent(INTENT_ACTION_DAILY_BONUS_ALARM);
		// Same action and request code 0 as cancelAlarm, so both refer to one alarm;
		// FLAG_CANCEL_CURRENT drops any earlier pending one.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, sender);
		Log.e("alarm", "daily reward [ALARM]:set");
	}
	
	public static void cancelAlarm(Context ctx)
	{
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(INTENT_ACTION_DAILY_BONUS_ALARM);
		// An equal PendingIntent is enough for cancel to match the alarm set in pushToAlarm.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		Log.e("alarm", "daily reward [ALARM]:cancel");
	}
}
