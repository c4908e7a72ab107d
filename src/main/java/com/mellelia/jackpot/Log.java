package com.mellelia.jackpot;

/**
 * Writes the plugin's log lines to android.util.Log under one tag.
 */
public class Log
{
	private static final String TAG = "Jackpot";

	public static void d(String message)
	{
		android.util.Log.d(TAG, String.valueOf(message));
	}

	public static void d(String message, Throwable throwable)
	{
		android.util.Log.d(TAG, String.valueOf(message), throwable);
	}

	public static void e(String message, Throwable throwable)
	{
		android.util.Log.e(TAG, String.valueOf(message), throwable);
	}

	private Log()
	{
	}
}
