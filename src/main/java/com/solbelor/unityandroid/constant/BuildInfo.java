package com.solbelor.unityandroid.constant;

public class BuildInfo {
	/**
	 * The build's store: true for the Amazon build, false for Google Play.
	 */
	public static boolean amazonVersion = false;

	/**
	 * Tests set amazonVersion directly and reset it to false afterwards.
	 */
	public static boolean isAmazonVersion()
	{
		return amazonVersion;
	}
}
