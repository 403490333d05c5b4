// Stand-in for the Vungle ad network SDK. Init succeeds unless a test's own call to
// setPlacementFilled made one of its placements empty; each callback is posted to the main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VunglePub {
    private static final String TAG = "Vungle";
    private static final VunglePub instance = new VunglePub();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> emptyPlacements = ConcurrentHashMap.newKeySet();
    private final Set<String> loadedPlacements = ConcurrentHashMap.newKeySet();
    private final AdConfig globalAdConfig = new AdConfig();
    private VungleAdEventListener[] listeners = new VungleAdEventListener[0];
    private volatile boolean initialized = false;

    public static VunglePub getInstance() {
        return instance;
    }

    /** The network's side: whether the placement has ads. */
    public void setPlacementFilled(String placementId, boolean filled) {
        if (filled) {
            emptyPlacements.remove(placementId);
        } else {
            emptyPlacements.add(placementId);
        }
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners = eventListeners;
    }

    public void init(Context context, String appId, final String[] placementIds, final VungleInitListener listener) {
        Log.i(TAG, "init " + appId + " placements " + Arrays.toString(placementIds));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (String placementId : placementIds) {
                    if (emptyPlacements.contains(placementId)) {
                        initialized = false;
                        listener.onFailure(new IllegalStateException("no ads for placement " + placementId));
                        return;
                    }
                }
                initialized = true;
                listener.onSuccess();
            }
        });
    }

    /** Loads the placement; the event listeners then hear whether it is playable. */
    public void loadAd(final String placementId) {
        loadedPlacements.add(placementId);
        final VungleAdEventListener[] targets = listeners;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener target : targets) {
                    target.onAdAvailabilityUpdate(placementId, isAdPlayable(placementId));
                }
            }
        });
    }

    public boolean isAdPlayable(String placementId) {
        return initialized && loadedPlacements.contains(placementId) && !emptyPlacements.contains(placementId);
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /** Plays the ad to its end, a successful view. A played ad is spent until it is loaded again. */
    public void playAd(final String placementId, AdConfig config) {
        Log.i(TAG, "play " + placementId + " orientation " + config.getOrientation());
        loadedPlacements.remove(placementId);
        final VungleAdEventListener[] targets = listeners;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener target : targets) {
                    target.onAdStart(placementId);
                    target.onAdEnd(placementId, true, false);
                }
            }
        });
    }
}
