package com.raldalin.AdVideo;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.raldalin.FullScreen.UnityAdListener;
import com.raldalin.Tools.FaildVideoListener;
import com.raldalin.core.AdManager;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vungle rewarded-video adapter. It follows the same flag, retry and timeout scheme as the
 * AdColony adapter.
 */
public class AdVideoVungle extends AdVideoAdapter {

    private String appID;
    private String[] placementIds;
    private boolean isAdStop = false;
    private boolean isAllowShow = false;
    private FaildVideoListener failAdListenter;
    private long loadBeginTime = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private int loadTime = 0;
    private static UnityAdListener udListener = null;
    final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    public void beforeLoad(final Activity activity, FaildVideoListener listenter) {
        // The timestamp is set on every call, including retries. It is cleared by the init and
        // availability callbacks.
        loadBeginTime = System.currentTimeMillis();
        this.failAdListenter = listenter;
        // SDK setup runs while appID is null: once, and again after each failed init. The config needs "appid" and
        // "placementid" pairs in the same "key=value|key=value" form, with keys lowercased.
        if (appID == null) {
            Map<String, String> adInfos = new HashMap<String, String>();
            String[] adsplit = AdManager.getInstance(activity).adIDsMap.get(fullname).split("\\|");
            adInfos.put(adsplit[0].split("=")[0].toLowerCase(), adsplit[0].split("=")[1]);
            adInfos.put(adsplit[1].split("=")[0].toLowerCase(), adsplit[1].split("=")[1]);
            appID = adInfos.get("appid");
            placementIds = new String[]{adInfos.get("placementid")};

            final VungleAdEventListener vungleAdEventListener = new VungleAdEventListener() {
                @Override
                public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    if (udListener != null) {
                        if (AdManager.debug)
                            Log.e("Hentai", fullname + "ud is not null");
                        // The flag passed is the negation of wasSuccessfulView, so true means the
                        // video was not fully watched.
                        udListener.onVideoCompleted(!wasSuccessfulView);
                    }
                }

                @Override
                public void onAdStart(@NonNull String placementReferenceId) {
                    if (AdManager.debug)
                        Log.e("Hentai", "vungle video onAdstart");
                }

                @Override
                public void onUnableToPlayAd(@NonNull String placementReferenceId, String reason) {

                }

                @Override
                public void onAdAvailabilityUpdate(@NonNull String placementReferenceId, boolean isAdAvailable) {
                    // A reload that beforeLoad asked for plays here, if a show is still pending.
                    if (isAdAvailable && isAllowShow && !isAdStop) {
                        loadBeginTime = 0;
                        mTimer.cancel();
                        sendAdShowData("0");
                        vunglePub.playAd(placementIds[0], vunglePub.getGlobalAdConfig());
                        isAllowShow = false;
                    }
                }
            };

            // This replaces any listeners set before, so only this instance's listener receives ad
            // events.
            vunglePub.clearAndSetEventListeners(vungleAdEventListener);
            vunglePub.init(activity, appID, placementIds, new VungleInitListener() {
                @Override
                public void onSuccess() {
                    loadTime = 0;
                    loadBeginTime = 0;
                    mTimer.cancel();
                    // After init, an ad plays only if a show is pending, it was not stopped, and
                    // the placement is already playable. The pending flag is cleared either way.
                    if (isAllowShow && !isAdStop) {
                        if (vunglePub.isAdPlayable(placementIds[0])) {
                            sendAdShowData("0");
                            vunglePub.playAd(placementIds[0], vunglePub.getGlobalAdConfig());
                        }
                        isAllowShow = false;

                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    loadBeginTime = 0;
                    mTimer.cancel();
                    // The retry count allows four retries after the first failure. appID is
                    // cleared, so each retry re-enters beforeLoad and tries init again.
                    appID = null;
                    if (loadTime <= 3) {
                        loadTime++;
                        beforeLoad(activity, failAdListenter);
                    } else {
                        loadTime = 0;
                        if (failAdListenter != null && isAllowShow) {
                            failAdListenter.showOtherVideoAd(AdVideoVungle.this);
                        }
                    }
                }
            });
        }
        // Only the first placement is ever loaded or played. Every call loads it, a call after
        // setup included, and onAdAvailabilityUpdate then plays a pending show.
        vunglePub.loadAd(placementIds[0]);
        // The timer of an earlier call is cancelled before it is replaced.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (loadBeginTime > 0) {
                    if (failAdListenter != null && isAllowShow) {
                        failAdListenter.showOtherVideoAd(AdVideoVungle.this);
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
        // If the placement is playable, it plays at once with auto-rotate orientation. Otherwise
        // beforeLoad loads it again and the pending flag stays set.
        if (vunglePub.isAdPlayable(placementIds[0])) {
            sendAdShowData("0");
            // 指定屏幕方向
            vunglePub.getGlobalAdConfig().setOrientation(Orientation.autoRotate);
            vunglePub.playAd(placementIds[0], vunglePub.getGlobalAdConfig());
            isAllowShow = false;
        } else {
            beforeLoad(activity, failAdListenter);
        }
    }

    @Override
    public void setAdStop(boolean isStop) {
        // The argument is ignored. Any call sets the stop flag.
        isAdStop = true;
    }


    @Override
    public void registFailListener(FaildVideoListener listenter) {
        this.failAdListenter = listenter;
    }

    @Override
    public void setUnityListener(UnityAdListener udl) {
        udListener = udl;
    }
}
