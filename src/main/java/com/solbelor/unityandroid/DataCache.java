/*
 * Stores a purchase-confirmation flag and two cash counters in default shared preferences, and the
 * last received pay item in a static field. The getters and clear methods go through
 * UnityAndroidActivity.currentActivity and return a default or do nothing when it is null. The add
 * methods take an explicit Context, so they also work without an activity.
 */
package com.solbelor.unityandroid;

import android.content.Context;

import com.solbelor.pay.PayItem;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class DataCache
{	
	private static final String	PayItemConfirmPreference		= "UNITY_ANDROID_PAY_ITEM_CONFIRMED_PREFERENCE";
	private static final String virtualCashCountPreference = "UNITY_ANDROID_VIRTUAL_CASH_COUNT_PREFERENCE";
	private static final String aarkiCashCountPreference = "UNITY_ANDROID_AARKI_CASH_COUNT_PREFERENCE";

	/**
	 * Public and static, shared across the process; lastPayItem returns it only while an activity
	 * is set.
	 */
	public static PayItem       receivedPayItem = null;

	public static void confirmPayItem()
	{
		if(UnityAndroidActivity.currentActivity != null)
			DefaultPreferenceUtil.setBoolean(UnityAndroidActivity.currentActivity, PayItemConfirmPreference, true);
	}
	
	public static void unconfirmPayItem(Context ctx)
	{
		DefaultPreferenceUtil.setBoolean(UnityAndroidActivity.currentActivity, PayItemConfirmPreference, false);
	}
	
	/**
	 * Defaults to true both when the key was never written and when no activity exists; only
	 * unconfirmPayItem writes false to this private key.
	 */
	public static boolean isPayItemConfirmed()
	{
		if(UnityAndroidActivity.currentActivity != null)
			return DefaultPreferenceUtil.getBoolean(UnityAndroidActivity.currentActivity,
				PayItemConfirmPreference, true);
		return true;
	}

	public static PayItem lastPayItem()
	{
		if(UnityAndroidActivity.currentActivity != null)
			return receivedPayItem;
		return null;
	}
	
	public static void addVirtualCash(Context ctx, int count)
	{
		// Read-modify-write: a stored 5 plus count 3 stores 8; a missing value counts as 0.
		DefaultPreferenceUtil.setInt(ctx, virtualCashCountPreference, DefaultPreferenceUtil.getInt(ctx, virtualCashCountPreference, 0) + count);
	}
	
	public static int getVirtualCash()
	{
		if(UnityAndroidActivity.currentActivity != null)
			return DefaultPreferenceUtil.getInt(UnityAndroidActivity.currentActivity, virtualCashCountPreference, 0);
		
		// Returns 0 without an activity, which callers cannot tell apart from an empty balance.
		return 0;
	}
	
	public static void clearVirtualCash()
	{
		if(UnityAndroidActivity.currentActivity != null)
			DefaultPreferenceUtil.setInt(UnityAndroidActivity.currentActivity, virtualCashCountPreference, 0);
	}
	
	public static void addAarkiCash(Context ctx, int count)
	{
		// Same accumulation as addVirtualCash, on a separate key.
		DefaultPreferenceUtil.setInt(ctx, aarkiCashCountPreference, DefaultPreferenceUtil.getInt(ctx, aarkiCashCountPreference, 0) + count);
	}
	
	public static int getAarkiCash()
	{
		if(UnityAndroidActivity.currentActivity != null)
			return DefaultPreferenceUtil.getInt(UnityAndroidActivity.currentActivity, aarkiCashCountPreference, 0);
		
		return 0;
	}
	
	public static void clearAarkiCash()
	{
		if(UnityAndroidActivity.currentActivity != null)
			DefaultPreferenceUtil.setInt(UnityAndroidActivity.currentActivity, aarkiCashCountPreference, 0);
	}
	
}
