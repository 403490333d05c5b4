/*
 * Declares an activity that adds nothing to UnityPlayerNativeActivity and inherits all of its
 * behaviour.
 */
package com.dravotec.invasion.zombieshootinggame;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
