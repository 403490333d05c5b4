/*
 * Calls a method by name on Unity's AndroidMessageReceiver object, with an empty argument.
 */
package com.solbelor.unityandroid;

import com.unity3d.player.UnityPlayer;

public class MsgUtils
{
	public static void SendMessage(String method)
	{
		UnityPlayer.UnitySendMessage("AndroidMessageReceiver", method, "");
	}
}
