package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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

	/** Android answers what the activity started for result; the extras answer a permission request. */
	private void answer(JackpotActivity activity, int requestCode, int result)
	{
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, asked.requestCode);
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA})
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
	}

	/** Unity asks for a permission; Android's answers reach the activity and the listener hears each outcome. */
	@Test
	public void permissionFlow()
	{
		JackpotActivity activity = Robolectric.buildActivity(JackpotActivity.class).setup().get();
		List<String> heard = new ArrayList<String>();
		Listener listener = (message, kind) -> heard.add(message + " " + kind);
		PermissionRequest request = PermissionRequest.getInstance();

		request.request(CAMERA, listener);
		answer(activity, JackpotActivity.REQUEST_PERMISSION_FIRST, PackageManager.PERMISSION_GRANTED);

		// explain, final request, denied
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		request.request(CAMERA, listener);
		answer(activity, JackpotActivity.REQUEST_PERMISSION_FIRST, PackageManager.PERMISSION_DENIED);
		request.requestFinal();
		answer(activity, JackpotActivity.REQUEST_PERMISSION_FINAL, PackageManager.PERMISSION_DENIED);

		// explain (settings), settings screen, granted; then a granted permission is told at once
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
		request.request(CAMERA, listener);
		answer(activity, JackpotActivity.REQUEST_PERMISSION_FIRST, PackageManager.PERMISSION_DENIED);
		request.openSettings();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		answer(activity, JackpotActivity.REQUEST_SETTINGS, 0);
		request.request(CAMERA, listener);

		// a request that Android cancels is answered with empty arrays: denied
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
		request.request(CAMERA, listener);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));

		assertEquals("[C 0, C 2, C 1, C 3, C 0, C 0, C 1]".replace("C", CAMERA), heard.toString());
	}
}
