/*
 * Forwards each received broadcast to a new AdXAppTracker instance, after writing a marker line to
 * standard error.
 */
package com.solbelor.unityandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.AdX.tag.AdXAppTracker;

public class InstallReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		System.err.println("InstallReceiver");
		AdXAppTracker adxAppTracker = new AdXAppTracker();
		adxAppTracker.onReceive(context, intent); 
	}
}
