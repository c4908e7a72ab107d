package com.mellelia.jackpot;

import android.content.Intent;
import android.os.Bundle;

/**
 * The default class JackpotActivity hands its lifecycle calls to.
 */
public class JackpotActivityCallback
{
	public static void onCreate(Bundle savedInstanceState)
	{
		Log.d("JackpotActivityCallback.onCreate(Bundle)");
	}

	public static void onNewIntent(Intent intent)
	{
		Log.d("JackpotActivityCallback.onNewIntent(" + intent + ")");
	}

	public static void onResume()
	{
		Log.d("JackpotActivityCallback.onResume()");
	}

	public static void onStop()
	{
		Log.d("JackpotActivityCallback.onStop()");
	}
}
