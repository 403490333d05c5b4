// Stand-in for a Tapjoy placement: its content is ready after a request while connected, and
// showing it uses it up.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Tapjoy, which fetches placement content over the network and shows it full screen, this
 * stub marks content ready immediately and reports show then dismiss together.
 */
public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private volatile boolean contentReady = false;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.name = placementName;
        this.listener = listener;
    }

    public void requestContent() {
        Tapjoy.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.connected) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(-1, "not connected"));
                    return;
                }
                listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                listener.onContentReady(TJPlacement.this);
            }
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Log.i(Tapjoy.TAG, "showContent " + name);
        Tapjoy.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
