package com.mellelia.jackpot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;

/**
 * Runs the runtime permission flow on the current Unity activity. JackpotActivity hands Android's
 * answers to the handle methods, which tell the caller's listener.
 */
public class PermissionRequest
{
	private static final PermissionRequest sInstance = new PermissionRequest();

	private Listener mListener;

	private String mPermission;

	public static PermissionRequest getInstance()
	{
		return sInstance;
	}

	public void request(String permission, Listener listener)
	{
		mPermission = permission;
		mListener = listener;
		if(PermissionChecker.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED)
		{
			handlePermissionGranted();
		}
		else
		{
			ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[] {permission}, JackpotActivity.REQUEST_PERMISSION_FIRST);
		}
	}

	/** The caller's next step after explaining ExplainNormal. */
	public void requestFinal()
	{
		ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[] {mPermission}, JackpotActivity.REQUEST_PERMISSION_FINAL);
	}

	/** The caller's next step after explaining ExplainOpenSettings. */
	public void openSettings()
	{
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
		UnityPlayer.currentActivity.startActivityForResult(intent, JackpotActivity.REQUEST_SETTINGS);
	}

	public void handlePermissionGranted()
	{
		Log.d("PermissionRequest: granted");
		sendResult(mPermission, PermissionResultKind.Granted);
	}

	public void handlePermissionDenied()
	{
		Log.d("PermissionRequest: denied");
		sendResult(mPermission, PermissionResultKind.Denied);
	}

	public void handlePermissionNeedExplain(PermissionExplainType type, String permission)
	{
		Log.d("PermissionRequest: explain " + type + " " + permission);
		sendResult(permission, type == PermissionExplainType.Normal ? PermissionResultKind.ExplainNormal : PermissionResultKind.ExplainOpenSettings);
	}

	private void sendResult(String permission, PermissionResultKind kind)
	{
		if(mListener != null)
		{
			mListener.onReceived(permission, kind.getKindInt());
		}
	}

	private PermissionRequest()
	{
	}
}
