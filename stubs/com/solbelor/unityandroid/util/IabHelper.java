// Stand-in for the Google Play billing helper and the store behind it. Every sku is unpaid until
// a test's own call to setPaid makes it paid; a paid purchase is owned until it is consumed.
// Each answer is posted to the main looper, as the real helper answers on the UI thread.
package com.solbelor.unityandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {
    private static final String TAG = "IabHelper";

    // The store's side, shared by every helper of the app.
    private static final Set<String> paidSkus = ConcurrentHashMap.newKeySet();
    private static final Map<String, Purchase> owned = new ConcurrentHashMap<String, Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private int purchaseRequestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** The store's side: the user pays for the sku, or no longer does (the owned purchase is dropped). */
    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            paidSkus.add(sku);
        } else {
            paidSkus.remove(sku);
            owned.remove(sku);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        Log.i(TAG, "created for " + ctx.getPackageName());
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Always succeeds and binds no billing service, unlike the real helper, which can report
     * billing unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = true;
                Log.i(TAG, "setup finished");
                listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
            }
        });
    }

    /**
     * Unlike the real helper, which throws IllegalStateException before setup is done, this
     * reports a failed result.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(setupDone, "Inventory"), new Inventory(owned));
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Starts no purchase activity; the answer is posted here rather than coming through
        // handleActivityResult as in the real helper.
        purchaseRequestCode = requestCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned.containsKey(sku)) {
                    listener.onIabPurchaseFinished(new IabResult(false, "Item already owned: " + sku), null);
                } else if (!paidSkus.contains(sku)) {
                    listener.onIabPurchaseFinished(new IabResult(false, "User canceled: " + sku), null);
                } else {
                    Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
                    owned.put(sku, purchase);
                    Log.i(TAG, "purchased " + sku);
                    listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
                }
            }
        });
    }

    /**
     * Only matches the request code and delivers nothing, where the real helper parses the result
     * and calls the purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == purchaseRequestCode;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed = owned.remove(purchase.getSku(), purchase);
                Log.i(TAG, (consumed ? "consumed " : "not owned, not consumed: ") + purchase.getSku());
                listener.onConsumeFinished(purchase, new IabResult(consumed, consumed ? "Successful consume" : "Item not owned"));
            }
        });
    }

    public void dispose() throws IabAsyncInProgressException {
        setupDone = false;
        handler.removeCallbacksAndMessages(null);
    }
}
