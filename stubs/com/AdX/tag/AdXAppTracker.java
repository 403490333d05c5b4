// Stand-in for the AdX install tracker: it logs the install referrer it is handed.
package com.AdX.tag;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdXAppTracker {
    public void onReceive(Context context, Intent intent) {
        Log.i("AdX", "install referrer " + intent.getStringExtra("referrer"));
    }
}
