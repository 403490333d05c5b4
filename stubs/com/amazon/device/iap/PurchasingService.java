// Stand-in for the Amazon in-app purchasing service and the store behind it. Every sku is unpaid
// (FAILED) until a test's own call to setPaid makes it paid. Answers are posted to the main looper.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PurchasingService {
    private static final String TAG = "PurchasingService";
    private static final Set<String> paidSkus = ConcurrentHashMap.newKeySet();
    private static final UserData user = new UserData(UUID.randomUUID().toString(), "US");
    private static PurchasingListener listener;

    /** The store's side: the user pays for the sku, or no longer does. */
    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            paidSkus.add(sku);
        } else {
            paidSkus.remove(sku);
        }
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        Log.i(TAG, "listener registered for " + context.getPackageName());
        listener = purchasingListener;
    }

    /**
     * This returns nothing, unlike Amazon's purchase, which returns a RequestId that matches the
     * response.
     */
    public static void purchase(final String sku) {
        final PurchasingListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean paid = paidSkus.contains(sku);
                Log.i(TAG, "purchase " + sku + (paid ? " successful" : " failed"));
                target.onPurchaseResponse(paid
                        ? new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, new Receipt(UUID.randomUUID().toString(), sku), user)
                        : new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, user));
            }
        });
    }
}
