/*
 * Connects the Unity activity to two offer-wall services: it opens the Fyber offer wall, asks
 * Fyber and Tapjoy for earned currency, and shows Tapjoy placements. initTapjoy must run first,
 * because a successful connect is what creates and preloads the offer-wall and video placements.
 * Until then showTapjoy falls back to Tapjoy.showOffers and showTJVideo does nothing. Fyber
 * currency results are credited to UnityAndroidActivity.currentActivity while holding its lock.
 */
package com.solbelor.unityandroid;

import android.util.Log;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Bridge between the Unity code and the Fyber (SponsorPay) and Tapjoy offer walls.
 */
public class OfferWallUtil
{
    public static final String   PREF_IS_FIRST_OPEN = "IS_FIRST_OPEN";

    static final String          TAG          = "SDM";

    /**
     * Null until initTapjoy connects successfully; each is reloaded with requestContent right
     * after being shown.
     */
    public static TJPlacement    offerwallPlacement;
    public static TJPlacement    directPlayPlacement;

    /**
     * appId is not used.
     */
    public static void showSponsorPay(String appId)
    {   
        UnityAndroidActivity currentActivity = UnityAndroidActivity.currentActivity;

        OfferWallRequester.create(currentActivity).request(currentActivity);
    }

    public static void getOfferWallPoints(String securityToken, String appId)
    {
        // Runtime failures in the Fyber request are caught inside, so the Tapjoy balance request
        // still runs.
        getSponsorPayPoints(securityToken, appId);
        getTapjoyPoints();
    }

    public static void getSponsorPayPoints(String securityToken, String appId)
    {
        try
        {
            final UnityAndroidActivity currentActivity = UnityAndroidActivity.currentActivity;

            VirtualCurrencyCallback virtualCurrencyCallback = new VirtualCurrencyCallback()
            {
                @Override
                public void onRequestError(RequestError requestError)
                {
                    Log.d("SDM", "request error: " + requestError.getDescription());
                }

                @Override
                public void onSuccess(VirtualCurrencyResponse response)
                {
                    // Delta since the previous query, truncated by the int cast below: 12.9
                    // credits 12 coins.
                    double coins = response.getDeltaOfCoins();
                    Log.e("SDM", "request onSuccess: " + coins);
                    
                    // Holding the activity's lock keeps crediting coins and setting the success
                    // message together with respect to other code that takes the same lock.
                    synchronized (UnityAndroidActivity.currentActivity.lock)
                    {
                        int earnedCoins = (int)coins;
                        UnityAndroidActivity.currentActivity.addVirtualCoins(earnedCoins);
                        Log.e("SDM", "onSPCurrencyDeltaReceived:" + earnedCoins);
                        // The message is updated even for zero coins, but only a positive amount
                        // triggers notifyGetSuccess.
                        UnityAndroidActivity.currentActivity._successMessage = UnityAndroidActivity.currentActivity.getSuccessMesage(earnedCoins);
                        if (earnedCoins > 0)
                            UnityAndroidActivity.currentActivity.notifyGetSuccess();
                    }
                }

                @Override
                public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse)
                {
                    Log.d("SDM", "VCS error received - " + virtualCurrencyErrorResponse.getErrorMessage());
                }

            };

            VirtualCurrencyRequester.create(virtualCurrencyCallback).request(currentActivity);
        }
        catch (final RuntimeException e)
        {
            // Runtime failures while building or sending the request are printed and swallowed.
            e.printStackTrace();
        }
    }

    public static void showTapjoy()
    {
        Log.e("SDM", "showTapjoy:" + offerwallPlacement);
        // A ready placement is shown and immediately reloaded so the next call finds content;
        // otherwise Tapjoy's own offer wall opens.
        if (offerwallPlacement != null && offerwallPlacement.isContentReady())        
        {
            offerwallPlacement.showContent();
            offerwallPlacement.requestContent();            
        }
        else
        {
            Tapjoy.showOffers();
        }
    }

    public static void showTJVideo()
    {
        // Shows the video only when it is preloaded; otherwise the call does nothing.
        if (directPlayPlacement != null && directPlayPlacement.isContentReady())
        {
            directPlayPlacement.showContent();
            directPlayPlacement.requestContent();
        }
    }

    public static void getTapjoyPoints()
    {
        // Only starts the balance request; the result is not returned here.
        Tapjoy.getCurrencyBalance(UnityAndroidActivity.currentActivity);
    }

    public static void initTapjoy(String tapjoyID, String tapjoyKey) 
    {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        
        // Turns on Tapjoy logging for this connection.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        
        Tapjoy.connect(UnityAndroidActivity.currentActivity, tapjoyKey, connectFlags, new TJConnectListener()
        {
            @Override
            public void onConnectSuccess()
            {
                Log.e("SDM","connectSuccess");
                // Placements exist only after a successful connect; a failure leaves both null, so
                // the show methods use their fallbacks.
                offerwallPlacement = new TJPlacement(UnityAndroidActivity.currentActivity, "OfferWall", new TJPlacemenHelper(false));
                offerwallPlacement.requestContent();
                directPlayPlacement = new TJPlacement(UnityAndroidActivity.currentActivity, "DirectPlay", new TJPlacemenHelper(false));
                directPlayPlacement.requestContent();
                
                // From here on the activity receives Tapjoy's earned-currency callbacks.
                Tapjoy.setEarnedCurrencyListener(UnityAndroidActivity.currentActivity);
            }

            @Override
            public void onConnectFailure()
            {
                Log.e("TAPJOY", "connectFail");
            }
        });

        // Runs as soon as connect has been started, not after it completes, since connect reports
        // through its listener.
        Tapjoy.setDebugEnabled(true);
    }


}
