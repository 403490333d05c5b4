/*
 * Persists one PayItem in default preferences under fixed keys and reads it back. Each save
 * overwrites the previously stored item, and both methods must use the same key names and types.
 */
package com.solbelor.unityandroid.pay;

import android.content.Context;

import com.solbelor.pay.PayItem;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class CheckoutManager
{	
	/**
	 * Writes each field under its own key, replacing whatever item was stored before.
	 */
	public static void saveCurrentPreference(Context ctx, PayItem item)
	{
		DefaultPreferenceUtil.setString(ctx, "packageName", item.packageName);
		DefaultPreferenceUtil.setString(ctx, "title", item.title);
		DefaultPreferenceUtil.setString(ctx, "desc", item.desc);
		DefaultPreferenceUtil.setString(ctx, "pid", item.pid);
		DefaultPreferenceUtil.setInt(ctx, "count", item.count);
		DefaultPreferenceUtil.setFloat(ctx, "price", item.price);
		DefaultPreferenceUtil.setInt(ctx, "index", item.index);
	}
	
	/**
	 * Builds a new PayItem on every call. Keys never saved read back as empty strings and 0, so a
	 * call before any save gives empty text fields and zero count, price and index.
	 */
	public static PayItem getCurrentItemFromStorage(Context ctx)
	{
		PayItem ret = new PayItem();
		ret.packageName = DefaultPreferenceUtil.getString(ctx, "packageName", "");
		ret.title = DefaultPreferenceUtil.getString(ctx, "title", "");
		ret.desc = DefaultPreferenceUtil.getString(ctx, "desc", "");
		ret.pid = DefaultPreferenceUtil.getString(ctx, "pid", "");
		ret.count = DefaultPreferenceUtil.getInt(ctx, "count", 0);
		ret.price = DefaultPreferenceUtil.getFloat(ctx, "price", 0);
		ret.index = DefaultPreferenceUtil.getInt(ctx, "index", 0);
		return ret;
	}
	
	
}
