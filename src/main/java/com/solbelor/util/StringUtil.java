package com.solbelor.util;

public class StringUtil
{
	public static boolean isNotEmpty(String s)
	{
		return s != null && s.length() > 0;
	}

	public static String format(String format, Object... args)
	{
		// Uses the default locale for numbers.
		return String.format(format, args);
	}

	/**
	 * The notification's ticker line: the non-empty parts of title, sub title and message, joined by ": ".
	 */
	public static CharSequence buildTickerMessage(String title, String subTitle, String msg)
	{
		StringBuilder ticker = new StringBuilder();
		// Example: ("Bonus", "", "Ready") gives "Bonus: Ready", and all parts empty gives "".
		for (String part : new String[] { title, subTitle, msg })
		{
			if (isNotEmpty(part))
			{
				// The separator goes only between parts, never in front of the first one.
				if (ticker.length() > 0)
				{
					ticker.append(": ");
				}
				ticker.append(part);
			}
		}
		return ticker.toString();
	}
}
