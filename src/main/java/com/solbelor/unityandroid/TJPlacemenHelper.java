/*
 * Logs every Tapjoy placement callback under the SDM tag at error level. The only callback that
 * acts is onContentReady: it shows the placement's content right away when the helper was built
 * with showInstance true. All other callbacks only log, and failures and reward requests include
 * their details in the message.
 */
package com.solbelor.unityandroid;

import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class TJPlacemenHelper implements TJPlacementListener
{
	final static String TAG = "SDM";
	/**
	 * Read in onContentReady each time content becomes ready. As a Boolean it is unboxed there, so
	 * it must not be null.
	 */
	Boolean showInstance;

	public TJPlacemenHelper(Boolean showInstance)
	{
		this.showInstance = showInstance;
	}

	@Override
	public void onContentDismiss(TJPlacement placement)
	{
		Log.e(TAG, "onContentDismiss");
	}

	@Override
	public void onContentReady(TJPlacement placement)
	{
		Log.e(TAG, "onContentReady");
		if (this.showInstance)
		{
			// When showInstance is false, the placement is left loaded but not shown.
			placement.showContent();
		}
	}

	@Override
	public void onContentShow(TJPlacement placement)
	{
		Log.e(TAG, "onContentShow");
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
	{
		Log.e(TAG, "onPurchaseRequest");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error)
	{
		Log.e(TAG, "onRequestFailure:" + error);
	}

	@Override
	public void onRequestSuccess(TJPlacement placement)
	{
		Log.e(TAG, "onRequestSuccess");
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity)
	{
		Log.e(TAG, "onRewardRequest:" + itemId + "|" + quantity);
	}
}
