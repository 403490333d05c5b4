/*
 * Handles the daily-bonus alarm broadcast and, based on two stored flags, either shows the bonus
 * notification, ends the process, or does nothing.
 */
package com.solbelor.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solbelor.bannerad.pushAd.PushAdUtil;
import com.solbelor.util.StringUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class DailyBonusNotificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		if(intent.getAction().equals(DailyBonusNotificationManager.INTENT_ACTION_DAILY_BONUS_ALARM))
		{
			// Permission comes from the same user setting as push ads.
			boolean needNotiication = PushAdUtil.isUserEnable(ctx);
			boolean isOnFront = DefaultPreferenceUtil.getBoolean(ctx, DailyBonusNotificationManager.IS_ON_FRONT, false);
			Log.e("alarm", "daily reward [ALARM]:receive");
			
			// Enabled and in background shows the notification and cancels the alarm; disabled and
			// in background exits the process; in front nothing happens.
			if(needNotiication && (!isOnFront))
			{
				alert(ctx);
				DailyBonusNotificationManager.cancelAlarm(ctx);
			}
			
			if((!needNotiication) && !isOnFront)
			{
				System.exit(0);
			}
			
			
		}
	}
	
	public void alert(Context ctx)
	{
		// Strings are looked up by name at runtime; a missing resource makes getString throw
		// Resources.NotFoundException.
		String title = ctx.getString(ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName()));
		String msg = ctx.getString(ctx.getResources().getIdentifier("daily_bonus_notification", "string", ctx.getPackageName()));
		
		// Ticker is built from the title and message with an empty middle part.
		CharSequence ticker = StringUtil.buildTickerMessage(title, "", msg);
		AlarmNotification.addNoti(ctx, title, msg, ticker);
	}

}
