package com.raldalin.AdVideo;

import android.app.Activity;

import com.raldalin.FullScreen.UnityAdListener;
import com.raldalin.Tools.FaildVideoListener;

import java.util.HashMap;

import count.android.api.Countly;

/**
 * One rewarded-video network. fullname is the key of its settings in AdManager.adIDsMap.
 */
public abstract class AdVideoAdapter {

    /**
     * Set by AdManager just before registFailListener and beforeLoad, and null until then.
     */
    public String fullname;

    /**
     * Called once per adapter, after fullname is set, with AdManager as the listener.
     */
    public abstract void beforeLoad(Activity activity, FaildVideoListener listenter);

    public abstract void showAd(Activity activity);

    public abstract void setAdStop(boolean isStop);

    public abstract void setUnityListener(UnityAdListener udl);

    public abstract void registFailListener(FaildVideoListener listenter);

    /**
     * Records a show ("0") or a click ("1") of this network's video.
     */
    protected void sendAdShowData(String type) {
        HashMap<String, String> segmentation = new HashMap<String, String>();
        segmentation.put("type", type);
        // The event is named after the network, so each network's shows and clicks are counted
        // apart.
        Countly.sharedInstance().recordEvent(fullname, segmentation, 1);
    }
}
