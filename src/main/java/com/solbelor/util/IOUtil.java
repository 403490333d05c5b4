package com.solbelor.util;

import java.io.File;

public class IOUtil
{
	/**
	 * Makes the folders that the file lies in, so that it can be created.
	 */
	public static void ensureDirExists(File file)
	{
		File dir = file.getParentFile();
		// A bare file name has no parent, so nothing is made.
		if (dir != null && !dir.exists())
		{
			dir.mkdirs();
		}
	}
}
