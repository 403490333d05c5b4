// Stand-in for the Unity engine's player view and its message bridge: the engine is not rebuilt here.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Delivers a message to a game object's method; here the engine only logs it. */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + value + ")");
    }
}
