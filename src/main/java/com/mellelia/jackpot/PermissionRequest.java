package com.mellelia.jackpot;

/**
 * Receives the outcome of the runtime permission flow that JackpotActivity runs.
 */
public class PermissionRequest
{
	private static final PermissionRequest sInstance = new PermissionRequest();

	public static PermissionRequest getInstance()
	{
		return sInstance;
	}

	public void handlePermissionGranted()
	{
		Log.d("PermissionRequest: granted");
	}

	public void handlePermissionDenied()
	{
		Log.d("PermissionRequest: denied");
	}

	public void handlePermissionNeedExplain(PermissionExplainType type, String permission)
	{
		Log.d("PermissionRequest: explain " + type + " " + permission);
	}

	private PermissionRequest()
	{
	}
}
