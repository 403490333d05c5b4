package com.solbelor.util;

public class BuildUtil
{
	/**
	 * This is the free build, which reports ad clicks.
	 */
	public static boolean isPaidMode()
	{
		// Fixed for this build; no setting changes it.
		return false;
	}
}
