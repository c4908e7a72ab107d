package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JackpotActivityTest
{
	private static final String CAMERA = "android.permission.CAMERA";

	/** A proxy class named in the manifest meta-data, as a plugin adds one. */
	public static class Proxy
	{
		public static void onCreate(Bundle savedInstanceState)
		{
			Log.d("Proxy.onCreate");
		}

		public static void onNewIntent(Intent intent)
		{
			Log.d("Proxy.onNewIntent");
		}

		public static void onResume()
		{
			Log.d("Proxy.onResume");
		}

		public static void onStop()
		{
			Log.d("Proxy.onStop");
		}
	}

	private List<String> logged()
	{
		List<String> lines = new ArrayList<String>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Jackpot"))
		{
			lines.add(item.msg);
		}
		return lines;
	}

	/** README: prints what JackpotActivity does when started, brought back and stopped. */
	@Test
	public void startsAndHandsLifecycleToCallbacks()
	{
		ShadowLog.stream = System.out;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
			.applicationInfo.metaData.putString(Proxy.class.getName(), "com.mellelia.jackpot.JackpotActivityProxy");

		ActivityController<JackpotActivity> controller = Robolectric.buildActivity(JackpotActivity.class).setup();
		JackpotActivity activity = controller.get();
		controller.newIntent(new Intent("jackpot.test")).stop();

		assertTrue(activity.getUnityPlayer() instanceof JackpotUnityPlayer);
		assertEquals(activity, UnityPlayer.currentActivity);
		assertEquals("[onCreate(Bundle), JackpotActivityCallback.onCreate(Bundle), Proxy.onCreate, "
			+ "onResume(), JackpotActivityCallback.onResume(), Proxy.onResume, "
			+ "onNewIntent(Intent), JackpotActivityCallback.onNewIntent(Intent { act=jackpot.test }), Proxy.onNewIntent, "
			+ "onStop(), JackpotActivityCallback.onStop(), Proxy.onStop]", logged().toString());

		activity.set("store", "value");
		assertEquals("value", ((InstanceHolder) UnityPlayer.currentActivity).get("store"));
		activity.remove("store");
		assertNull(activity.get("store"));
	}

	@Test
	public void permissionFlow()
	{
		JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).setup().get();
		String[] camera = {CAMERA};
		int[] denied = {PackageManager.PERMISSION_DENIED};

		activity.onRequestPermissionsResult(JackpotActivity.REQUEST_PERMISSION_FIRST, camera, new int[] {PackageManager.PERMISSION_GRANTED});
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		activity.onRequestPermissionsResult(JackpotActivity.REQUEST_PERMISSION_FIRST, camera, denied);
		activity.onRequestPermissionsResult(JackpotActivity.REQUEST_PERMISSION_FINAL, camera, denied);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
		activity.onRequestPermissionsResult(JackpotActivity.REQUEST_PERMISSION_FINAL, camera, denied);
		activity.onActivityResult(JackpotActivity.REQUEST_SETTINGS, 0, null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		activity.onActivityResult(JackpotActivity.REQUEST_SETTINGS, 0, null);

		List<String> lines = logged();
		assertEquals(lines.subList(lines.size() - 6, lines.size()).toString(), "[PermissionRequest: granted, "
			+ "PermissionRequest: explain Normal " + CAMERA + ", PermissionRequest: denied, "
			+ "PermissionRequest: explain OpenSettings " + CAMERA + ", PermissionRequest: denied, PermissionRequest: granted]");
	}
}
