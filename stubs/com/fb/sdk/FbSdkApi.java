// Stand-in for the Facebook SDK wrapper (sign-in and app events): it logs the set-up.
package com.fb.sdk;

import android.app.Activity;
import android.util.Log;

public class FbSdkApi {
    public static void init(Activity activity) {
        Log.i("FbSdk", "init " + activity.getPackageName());
    }
}
