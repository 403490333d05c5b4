// Stand-in for the Countly analytics SDK: it logs the session and the events it is given.
package count.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Unlike the real Countly SDK, which queues sessions and events and sends them to the server, this
 * stub only logs them.
 */
public class Countly {
    private static final String TAG = "Countly";
    private static final Countly instance = new Countly();

    public static Countly sharedInstance() {
        return instance;
    }

    public void init(Context context, String serverURL, String appKey) {
        Log.i(TAG, "init " + serverURL + " app key " + appKey);
    }

    public void onStart() {
        Log.i(TAG, "session started");
    }

    public void recordEvent(String key, int count) {
        Log.i(TAG, "event " + key + " count " + count);
    }

    public void recordEvent(String key, int count, double sum) {
        Log.i(TAG, "event " + key + " count " + count + " sum " + sum);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        Log.i(TAG, "event " + key + " " + segmentation + " count " + count);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count, double sum) {
        Log.i(TAG, "event " + key + " " + segmentation + " count " + count + " sum " + sum);
    }
}
