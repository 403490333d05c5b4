/*
 * Derives a stable UUID string from the device's ANDROID_ID.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AndroidUtil
{
	/**
	 * The device's ANDROID_ID as a UUID string.
	 */
	public static String getAndroidUniqueIDUUID(Context ctx)
	{
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The UUID is a version 3 hash of the id's UTF-8 bytes, so one id always maps to one UUID;
		// a null id is hashed as "null".
		return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
	}
}
