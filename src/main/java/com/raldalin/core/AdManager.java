package com.raldalin.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.raldalin.AdVideo.AdVideoAdapter;
import com.raldalin.AdVideo.AdVideoAdcolony;
import com.raldalin.AdVideo.AdVideoVungle;
import com.raldalin.FullScreen.UnityAdListener;
import com.raldalin.Tools.FaildVideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's entry to rewarded videos: one adapter per network that has settings in the manifest,
 * AdColony first; when one cannot play, the next one does.
 */
public class AdManager implements FaildVideoListener {

    public static boolean debug = false;

    /**
     * Replaced when an activity of another Application asks for it.
     */
    private static AdManager instance;

    /** Each network's settings, "key=value|key=value", under the adapter's fullname. */
    public Map<String, String> adIDsMap = new HashMap<String, String>();

    private final Activity activity;
    private final List<AdVideoAdapter> adapters = new ArrayList<AdVideoAdapter>();

    private AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The app's one AdManager. It is handed back while it sets up too, since the adapters ask for it then.
     */
    public static synchronized AdManager getInstance(Activity activity) {
        // A second activity of the same app gets the manager built for the first, with that first
        // activity.
        if (instance == null || instance.activity.getApplication() != activity.getApplication()) {
            instance = new AdManager(activity);
            // The order of these calls is the fallback order: Vungle plays only after AdColony
            // fails.
            instance.addAdapter(new AdVideoAdcolony(), "AdVideoAdcolony");
            instance.addAdapter(new AdVideoVungle(), "AdVideoVungle");
        }
        return instance;
    }

    private void addAdapter(AdVideoAdapter adapter, String fullname) {
        String settings = null;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // If the meta-data or the key is absent, settings stays null and the network is
            // skipped.
            settings = metaData == null ? null : metaData.getString(fullname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (settings == null) {
            Log.e("AdManager", fullname + " has no settings");
            return;
        }
        // The settings are stored before beforeLoad runs, so they can be found under fullname from
        // then on.
        adIDsMap.put(fullname, settings);
        adapter.fullname = fullname;
        adapter.registFailListener(this);
        // Only networks with settings join the list, so the list order is the fallback chain.
        adapters.add(adapter);
        adapter.beforeLoad(activity, this);
    }

    /**
     * Plays a rewarded video; the listener hears how it ended.
     */
    public void showVideo(UnityAdListener listener) {
        // Every adapter gets the listener, since any of them may end up playing.
        for (AdVideoAdapter adapter : adapters) {
            adapter.setUnityListener(listener);
        }
        // With no network configured, nothing plays and the listener is never called.
        if (!adapters.isEmpty()) {
            adapters.get(0).showAd(activity);
        }
    }

    @Override
    public void showOtherVideoAd(AdVideoAdapter failed) {
        // indexOf gives -1 for an adapter not in the list, so next becomes 0 and the first network
        // plays.
        int next = adapters.indexOf(failed) + 1;
        if (next < adapters.size()) {
            adapters.get(next).showAd(activity);
        } else {
            // When the last network fails, the listener is never called.
            Log.e("AdManager", "no other network can play the video");
        }
    }
}
