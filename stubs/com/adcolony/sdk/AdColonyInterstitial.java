// Stand-in for AdColony's loaded interstitial: shown once, it plays to its end and rewards the view.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean used = false;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (used) {
            return false;
        }
        used = true;
        Log.i(AdColony.TAG, "show " + zoneId);
        // Unlike AdColony, no ad activity starts here; onOpened and a successful reward follow at
        // once.
        AdColony.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null) {
                    AdColony.rewardListener.onReward(new AdColonyReward(true));
                }
            }
        });
        return true;
    }

    public boolean cancel() {
        used = true;
        return true;
    }

    public boolean isExpired() {
        return used;
    }
}
