/*
 * Shows a message as a toast, long or short, on the given context.
 */
package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{
	public static void alertLong(Context ctx, String msg)
	{
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	public static void alertShort(Context ctx, String msg)
	{
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
