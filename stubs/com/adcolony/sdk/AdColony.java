// Stand-in for the AdColony ad network SDK. Every zone fills unless a test's own call to
// setZoneFilled made it empty; each callback is posted to the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdColony {
    static final String TAG = "AdColony";
    static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> emptyZones = ConcurrentHashMap.newKeySet();
    static AdColonyRewardListener rewardListener;

    /** The network's side: whether the zone has an ad to fill a request with. */
    public static void setZoneFilled(String zoneId, boolean filled) {
        if (filled) {
            emptyZones.remove(zoneId);
        } else {
            emptyZones.add(zoneId);
        }
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.i(TAG, "configure " + appId + " zones " + Arrays.toString(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        Log.i(TAG, "request " + zoneId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    Log.i(TAG, "request " + zoneId + " answered to no listener");
                } else if (emptyZones.contains(zoneId)) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
        return true;
    }
}
