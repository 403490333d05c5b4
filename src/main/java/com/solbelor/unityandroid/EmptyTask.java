/*
 * Runnable that keeps a reference to the activity and does nothing when run.
 */
package com.solbelor.unityandroid;

class EmptyTask implements Runnable {
    final UnityAndroidActivity activity;
    EmptyTask(UnityAndroidActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
    }
}
