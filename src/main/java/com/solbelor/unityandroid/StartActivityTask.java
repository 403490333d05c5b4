/*
 * Runnable that starts a stored intent for a result from the given activity, so a caller can hand
 * the launch to the UI thread.
 */
package com.solbelor.unityandroid;

import android.content.Intent;

class StartActivityTask implements Runnable {
    final UnityAndroidActivity activity;
    private final Intent intent;

    StartActivityTask(UnityAndroidActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivityForResult(intent, 8795);
    }
}
