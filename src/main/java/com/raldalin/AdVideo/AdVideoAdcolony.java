/*
 * Loads and shows AdColony interstitial video for one zone read from the AdManager config.
 * beforeLoad sets up the SDK, requests an ad and starts a 10-second watchdog. showAd either plays
 * a loaded, unexpired ad or asks beforeLoad for one. isAllowShow marks a pending show, which the
 * fill callback, the watchdog or the final failure consumes. A loadBeginTime above zero means a
 * request is still waiting. Unfilled requests retry through beforeLoad, then hand off to the fail
 * listener's other video source.
 */
package com.raldalin.AdVideo;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.raldalin.FullScreen.UnityAdListener;
import com.raldalin.Tools.FaildVideoListener;
import com.raldalin.core.AdManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdVideoAdcolony extends AdVideoAdapter {

    /**
     * Holds the parsed "appid" and "zoneid" values, and doubles as the flag that SDK setup has
     * run.
     */
    Map<String, String> adInfos;
    private String appID;
    private String zoneID;
    private boolean isAdStop = false;
    private boolean isAllowShow = false;
    private long loadBeginTime = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private int loadTime = 0;
    private AdColonyInterstitial ad;
    private FaildVideoListener failAdListenter;
    private AdColonyInterstitialListener listener;
    /**
     * Static, so every instance shares it, and the last setUnityListener call wins.
     */
    private static UnityAdListener udListener = null;

    @Override
    public void beforeLoad(final Activity activity, FaildVideoListener listenter) {
        // Setup runs only while adInfos is null. onRequestNotFilled sets it back to null, so every
        // retry configures the SDK again. Every call, a reload included, requests once the listener
        // below is made.
        if (adInfos == null) {
            adInfos = new HashMap<String, String>();
            // The config entry must look like "appid=X|zoneid=Y", in either order and any key
            // case. Only the first two pairs are read, and a missing entry for fullname throws on
            // split.
            String[] adsplit = AdManager.getInstance(activity).adIDsMap.get(fullname).split("\\|");
            adInfos.put(adsplit[0].split("=")[0].toLowerCase(), adsplit[0].split("=")[1]);
            adInfos.put(adsplit[1].split("=")[0].toLowerCase(), adsplit[1].split("=")[1]);
            appID = adInfos.get("appid");
            zoneID = adInfos.get("zoneid");
            failAdListenter = listenter;
            loadBeginTime = System.currentTimeMillis();
            AdColony.configure(activity, appID, new String[]{zoneID});
            AdColony.setRewardListener(new AdColonyRewardListener() {
                @Override
                public void onReward(AdColonyReward adColonyReward) {
                    if (udListener != null) {
                        if (AdManager.debug)
                            Log.e("Hentai", fullname + "ud is not null");
                        // The flag is inverted: true tells Unity the reward was not earned.
                        udListener.onVideoCompleted(!adColonyReward.success());
                    }
                }
            });
        }

        // The previous ad is released before a new request replaces it.
        if (ad != null) {
            ad.cancel();
        }

        listener = new AdColonyInterstitialListener() {
            @Override
            public void onOpened(AdColonyInterstitial ad) {
                if (AdManager.debug)
                    Log.e("Hentai", "onopened");
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                if (AdManager.debug)
                    Log.e("Hentai", "clicked");
                sendAdShowData("1");
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial filledAd) {
                ad = filledAd;
                loadTime = 0;
                loadBeginTime = 0;
                // Stops the watchdog so it cannot pass the show to another network after a fill.
                mTimer.cancel();
                // Without a pending show, the ad is only kept for a later showAd.
                if (isAllowShow && !isAdStop) {
                    sendAdShowData("0");
                    ad.show();
                    isAllowShow = false;
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                adInfos = null;
                loadBeginTime = 0;
                mTimer.cancel();
                // loadTime runs 0 to 3 through four retries, so the fifth unfilled request lands
                // in the else branch.
                if (loadTime <= 3) {
                    loadTime++;
                    beforeLoad(activity, failAdListenter);
                } else {
                    loadTime = 0;
                    // The handoff happens only while a show is pending, so a background preload
                    // fails silently.
                    if (failAdListenter != null && isAllowShow) {
                        failAdListenter.showOtherVideoAd(AdVideoAdcolony.this);
                    }
                }
            }
        };
        AdColony.requestInterstitial(zoneID, listener);
        // Every call makes a new Timer with a 10-second task, and cancels the one it replaces.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // loadBeginTime is still set only if neither request callback ran within 10
                // seconds.
                if (loadBeginTime > 0) {
                    if (failAdListenter != null && isAllowShow) {
                        failAdListenter.showOtherVideoAd(AdVideoAdcolony.this);
                    }
                    isAllowShow = false;
                }
            }
        };
        mTimer.schedule(mTimerTask, 10000);
    }

    @Override
    public void showAd(final Activity activity) {
        if (AdManager.debug)
            Log.e("Hentai", fullname);
        isAdStop = false;
        isAllowShow = true;
        // An expired ad counts as none and triggers a fresh request, with the show left pending.
        if (ad == null || ad.isExpired()) {
            beforeLoad(activity, failAdListenter);
        } else {
            ad.show();
            sendAdShowData("0");
            isAllowShow = false;
        }
    }

    @Override
    public void setAdStop(boolean isStop) {
        // Sets the flag whatever the argument is. Only the next showAd clears it.
        isAdStop = true;
    }

    @Override
    public void setUnityListener(UnityAdListener udl) {
        udListener = udl;
    }
    @Override
    public void registFailListener(FaildVideoListener listenter) {
        // beforeLoad's first setup also overwrites this with the listener it is given.
        this.failAdListenter = listenter;
    }
}
