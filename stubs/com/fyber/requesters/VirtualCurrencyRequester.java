// Stand-in for Fyber's currency server and its requester: it answers the coins awarded since the
// last request, none unless a test's own call to awardCoins awarded some; posted to the main looper.
package com.fyber.requesters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {
    private static double unclaimedCoins = 0;

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    /** The server's side: the player earns coins on the offer wall. */
    public static synchronized void awardCoins(double coins) {
        unclaimedCoins += coins;
    }

    private static synchronized double claimCoins() {
        double coins = unclaimedCoins;
        unclaimedCoins = 0;
        return coins;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    public void request(Context context) {
        Log.i("Fyber", "virtual currency requested");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new VirtualCurrencyResponse(claimCoins()));
            }
        });
    }
}
