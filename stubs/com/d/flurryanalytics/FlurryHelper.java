// Stand-in for the Flurry helper library: it logs the set-up.
package com.d.flurryanalytics;

import android.app.Activity;
import android.util.Log;

public class FlurryHelper {
    public static void flurryInit(Activity activity) {
        Log.i("Flurry", "init " + activity.getPackageName());
    }
}
