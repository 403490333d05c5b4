/*
 * Started service that posts one status-bar notification from three string extras and then stops
 * itself. Tapping the notification brings UnityAndroidActivity forward, and the fixed notification
 * id 1 is shared with clearNotification.
 */
package com.solbelor.crossx;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solbelor.unityandroid.UnityAndroidActivity;
import com.ff.R;

public class NotificationService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		// Start-only service; binding is not supported.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		showNotification(intent.getStringExtra("shortTitle"), intent.getStringExtra("title"), intent.getStringExtra("text"));
		// Stops right after posting, and START_NOT_STICKY keeps the system from restarting it.
		stopSelf();	
		return START_NOT_STICKY;
	}
	
	private void showNotification(String shortTitle, String title, String text)
	{
		
        NotificationManager mnotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        Notification noti = new Notification(R.drawable.abc_ab_share_pack_mtrl_alpha, shortTitle, when);
        // DEFAULT_SOUND plays the default sound; FLAG_AUTO_CANCEL removes the notification once it
        // is tapped.
        noti.defaults = Notification.DEFAULT_SOUND;
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = new Intent(this, UnityAndroidActivity.class);
        // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(this, R.layout.abc_action_bar_title_item, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        noti.contentIntent = contentIntent;

        noti.setLatestEventInfo(this, title, text, contentIntent);

        // The fixed id 1 makes each new notification replace the previous one.
        mnotiManager.notify(1, noti);
	}
	
	private void clearNotification()
	{
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
	}
}
