package com.mellelia.jackpot;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The player JackpotActivity uses when the manifest meta-data
 * com.mellelia.jackpot.UseJackpotUnityPlayer is true.
 */
public class JackpotUnityPlayer extends UnityPlayer
{
	public JackpotUnityPlayer(Context context)
	{
		super(context);
	}
}
