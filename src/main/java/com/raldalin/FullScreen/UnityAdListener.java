package com.raldalin.FullScreen;

/**
 * Handed in by Unity; hears how a rewarded video ended (true when the reward was not earned).
 */
public interface UnityAdListener {
    /**
     * AdManager.showVideo sets this on every adapter before one plays.
     */
    void onVideoCompleted(boolean isSkipped);
}
