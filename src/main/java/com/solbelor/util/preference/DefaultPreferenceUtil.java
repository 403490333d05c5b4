/*
 * Every getter falls back to its default only when the key is missing, and reading a key stored
 * under another type throws ClassCastException. Every setter opens its own editor and commits
 * synchronously, so the value is on disk when the call returns.
 */
package com.solbelor.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values on the app's default SharedPreferences.
 */
public class DefaultPreferenceUtil
{
	/**
	 * All methods share the app's default preferences file, so keys used here must not clash with
	 * other users of that file.
	 */
	private static SharedPreferences prefs(Context ctx)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue)
	{
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value)
	{
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue)
	{
		return prefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value)
	{
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue)
	{
		return prefs(ctx).getString(key, defValue);
	}

	public static void setString(Context ctx, String key, String value)
	{
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static float getFloat(Context ctx, String key, float defValue)
	{
		return prefs(ctx).getFloat(key, defValue);
	}

	public static void setFloat(Context ctx, String key, float value)
	{
		prefs(ctx).edit().putFloat(key, value).commit();
	}
}
