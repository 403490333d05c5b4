// Stand-in for the Unity export's native activity: it takes all from the Unity engine's stand-in activity.
package com.dravotec.invasion.zombieshootinggame;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
