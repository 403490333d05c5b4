/*
 * Keeps the push-ad settings and schedule: a boolean preference for whether the user allows these
 * notifications, and a small JSON file holding the time the last push alarm was set. pushToAlarm
 * first records the current time through savePushTime, then sets a wakeup alarm that starts a
 * service six hours later, and lastPushTime reads that same file back. Of the push_ad keys, only
 * PUSH_AD_TIME is used in this class, as the JSON field of the time file.
 */
package com.solbelor.bannerad.pushAd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbelor.unityandroid.UnityAndroidActivity;
import com.solbelor.util.IOUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdUtil
{

	
	public static final String INTENT_ACTION_PUSH_ALARM = "com.solbelor.bannerad.pushAd.PUSH_ALARM";
	/**
	 * Action of the service intent that pushToAlarm schedules.
	 */
	public static final String INTENT_ACTION_PUSH_SERVICE = "com.solbelor.bannerad.ACTION_PUSHAD";
	
	public static final String PUSH_AD_MARKETLINK = "push_ad_marketlink";
	public static final String PUSH_AD_HTTPLINK = "push_ad_httplink";
	public static final String PUSH_AD_BANNERLINK = "push_ad_bannerlink";
	public static final String PUSH_AD_ICONLINK = "push_ad_iconlink";
	public static final String PUSH_AD_TIME = "push_ad_time";
	public static final String PUSH_AD_ISCLEARABLE = "push_ad_isclearable";
	public static final String PUSH_AD_ISEXPIRED= "push_ad_isexpired";
	public static final String PUSH_AD_ISAPPEARONCE= "push_ad_isappearonce";
	public static final String PUSH_AD_GAMENAME = "push_ad_gamename";
	public static final String PUSH_AD_DESC = "push_ad_desc";
	public static final String PUSH_AD_ISNEEDNOTIFICATION = "push_ad_isneednotification";
	public static final String PUSH_AD_PACKAGENAME = "push_ad_packagename";
	
	
	public static final String IS_USER_ENABLE = "is_user_enable";
	/**
	 * Six hours in milliseconds: 6 * 60 * 60 * 1000 = 21,600,000.
	 */
	public static final long UPDATE_INTERVAL = 6 * 60 * 60 * 1000;
	public static final String FILE_ROOT = "/sdcard/.gameAd/pushAd/ad.dat";
	/**
	 * Absolute paths on external storage; FILE_TIME holds one JSON object of the form
	 * {"push_ad_time": millis}.
	 */
	public static final String FILE_TIME = "/sdcard/.gameAd/pushAd/time.dat";
	
	/**
	 * Defaults to false, so notifications stay off until setUserEnableResult stores true.
	 */
	public static boolean isUserEnable(Context ctx)
	{
		return DefaultPreferenceUtil.getBoolean(ctx, IS_USER_ENABLE, false);
	}
	
	public static void setUserEnableResult(Context ctx, boolean isEnable)
	{
		DefaultPreferenceUtil.setBoolean(ctx, IS_USER_ENABLE, isEnable);
	}
	
	/**
	 * Overload for callers without a Context; it writes through the current Unity activity and
	 * does nothing when no activity is set.
	 */
	public static void setUserEnableResult(boolean isEnable)
	{
		if(UnityAndroidActivity.currentActivity != null)
			setUserEnableResult(UnityAndroidActivity.currentActivity, isEnable);
	}
	
	public static void pushToAlarm(Context ctx)
	{
		// Records now before scheduling, so lastPushTime reports when this alarm was set, not when
		// it fires.
		savePushTime();
		Intent intent = new Intent(INTENT_ACTION_PUSH_SERVICE);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any matching PendingIntent first, so
		// repeated calls keep one pending alarm, moved to six hours after the latest call.
		PendingIntent sender = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		long time = System.currentTimeMillis() + PushAdUtil.UPDATE_INTERVAL;
		
		AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device; set() is one-shot, so another
		// alarm needs another call.
		am.set(AlarmManager.RTC_WAKEUP, time, sender);
	}
	
	/**
	 * Throws IOException when the file is missing, for example before any successful savePushTime,
	 * and JSONException when the content is not a JSON object with a long push_ad_time.
	 */
	public static long lastPushTime() throws IOException,JSONException
	{

		File file = new File(FILE_TIME);
		InputStream in = null;
	
		try 
		{
			in = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuffer buffer = new StringBuffer();

			String line;

			// Lines are joined without separators, which JSON parsing does not need.
			while ((line = br.readLine()) != null)
			{
				buffer.append(line);
			}

			String jsonString = buffer.toString();
	
			return getTimeFromJson(jsonString);

		} 
		finally
		{
			// Closing the underlying stream is enough; the reader wrappers hold no file handle of
			// their own.
			if (in != null)
			{
				in.close();
			}
		}

	}
	
	public static void savePushTime()
	{
		long time = System.currentTimeMillis();
		File file = new File(FILE_TIME);
		IOUtil.ensureDirExists(file);
		BufferedWriter out = null;
		try
		{
			// Delete and recreate so the file holds only the new JSON object.
			if (file.exists()) 
			{
				file.delete();
			}
			file.createNewFile();
			
			out = new BufferedWriter(new FileWriter(file));
			String jsonString = initTimeToJsonString(time); 

			out.write(jsonString);
		}
		catch (IOException e) 
		{
			// Failures are printed and swallowed, so pushToAlarm still sets its alarm even when
			// the time file cannot be written.
			e.printStackTrace();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private static long getTimeFromJson(String jsonString) throws JSONException
	{
		JSONObject json = new JSONObject(jsonString);
		
		return json.getLong(PushAdUtil.PUSH_AD_TIME);
		
	}
	
	private static String initTimeToJsonString(long time) throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put(PushAdUtil.PUSH_AD_TIME, time);

		
		return json.toString();
	}
	
	

}
