// Stand-in for Fyber's offer-wall requester: it answers with the intent that opens the offer wall,
// posted to the main looper.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class OfferWallRequester {
    public static final String ACTION_OFFER_WALL = "com.fyber.ads.ofw.OFFER_WALL";

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(final Context context) {
        Log.i("Fyber", "offer wall requested");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdAvailable(new Intent(ACTION_OFFER_WALL).setPackage(context.getPackageName()));
            }
        });
    }
}
