package com.raldalin.Tools;

import com.raldalin.AdVideo.AdVideoAdapter;

/**
 * Told when a network could not play the video, so that another one can.
 */
public interface FaildVideoListener {
    /**
     * AdManager answers by playing the adapter after failed in its list.
     */
    void showOtherVideoAd(AdVideoAdapter failed);
}
