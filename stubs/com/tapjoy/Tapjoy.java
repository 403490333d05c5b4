// Stand-in for the Tapjoy offer-wall SDK. Connecting succeeds for a non-empty key; the player's
// currency grows only by a test's own call to awardCurrency. Callbacks are posted to the main looper.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    static final String TAG = "Tapjoy";
    static final String CURRENCY = "coins";
    static final Handler handler = new Handler(Looper.getMainLooper());
    static volatile boolean connected = false;
    private static int balance = 0;
    private static int earned = 0;
    private static TJEarnedCurrencyListener earnedListener;

    /** The server's side: the player earns currency on the offer wall. */
    public static synchronized void awardCurrency(int amount) {
        balance += amount;
        earned += amount;
    }

    public static void connect(Context context, final String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        Log.i(TAG, "connect " + sdkKey + " " + flags);
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = sdkKey != null && sdkKey.length() > 0;
                if (connected) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        });
    }

    /**
     * This only logs the flag, while Tapjoy's own call turns on its debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
        Log.i(TAG, "debug " + enabled);
    }

    /** Opens Tapjoy's own offer wall. */
    public static void showOffers() {
        Log.i(TAG, "showOffers");
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }

    /** Answers the balance; currency earned since the last answer also goes to the earned-currency listener. */
    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onGetCurrencyBalanceResponseFailure("not connected");
                    return;
                }
                int newlyEarned;
                int total;
                synchronized (Tapjoy.class) {
                    newlyEarned = earned;
                    earned = 0;
                    total = balance;
                }
                listener.onGetCurrencyBalanceResponse(CURRENCY, total);
                if (newlyEarned > 0 && earnedListener != null) {
                    earnedListener.onEarnedCurrency(CURRENCY, newlyEarned);
                }
            }
        });
    }
}
