/*
 * Writes info and error logs under the tag SDM only while Debug.debugMode is on; otherwise each
 * call does nothing.
 */
package com.solbelor.felad;

import android.util.Log;

import com.solbelor.unityandroid.debug.Debug;

public class FelDebug
{
    public static void i(String content)
    {
        if (Debug.debugMode)
        {
            Log.i("SDM", content);
        }

    }

    public static void e(String content)
    {
        if (Debug.debugMode)
        {
            Log.e("SDM", content);
        }
    }
}
