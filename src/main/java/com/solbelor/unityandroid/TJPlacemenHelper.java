package com.solbelor.unityandroid;

import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class TJPlacemenHelper implements TJPlacementListener
{
	final static String TAG = "SDM";
	Boolean showInstance;

	public TJPlacemenHelper(Boolean showInstance)
	{
		this.showInstance = showInstance;
	}

	@Override
	public void onContentDismiss(TJPlacement arg0)
	{
		Log.e(TAG, "onContentDismiss");
	}

	@Override
	public void onContentReady(TJPlacement arg0)
	{
		Log.e(TAG, "onContentReady");
		if (this.showInstance)
		{
			arg0.showContent();
		}
	}

	@Override
	public void onContentShow(TJPlacement arg0)
	{
		Log.e(TAG, "onContentShow");
	}

	@Override
	public void onPurchaseRequest(TJPlacement arg0, TJActionRequest arg1, String arg2)
	{
		Log.e(TAG, "onPurchaseRequest");
	}

	@Override
	public void onRequestFailure(TJPlacement arg0, TJError arg1)
	{
		Log.e(TAG, "onRequestFailure:" + arg1);
	}

	@Override
	public void onRequestSuccess(TJPlacement arg0)
	{
		Log.e(TAG, "onRequestSuccess");
	}

	@Override
	public void onRewardRequest(TJPlacement arg0, TJActionRequest arg1, String arg2, int arg3)
	{
		Log.e(TAG, "onRewardRequest:" + arg2 + "|" + arg3);
	}
}
