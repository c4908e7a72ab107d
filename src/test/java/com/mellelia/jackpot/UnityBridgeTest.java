package com.mellelia.jackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest
{
	private Activity mActivity;

	@Before
	public void setUp()
	{
		mActivity = Robolectric.buildActivity(JackpotActivity.class).setup().get();
	}

	/** Unity calls the private members through JNI, which ignores access. */
	private static Object call(String name, Object... args) throws Exception
	{
		for(Method method : UnityBridge.class.getDeclaredMethods())
		{
			if(method.getName().equals(name))
			{
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void storagePathsAndDiskSpace()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(null, UnityBridge.getExternalPersistentDirectoryPath());
		assertEquals(mActivity.getCacheDir().getPath(), UnityBridge.getCacheDirectory());
		String internal = UnityBridge.getInternalPersistentDirectoryPath();
		assertEquals(mActivity.getFilesDir().getAbsolutePath(), internal);
		// 4096-byte blocks: 1000 blocks are 4000 KiB, 250 available are 1000 KiB.
		ShadowStatFs.registerStats(internal, 1000, 300, 250);
		assertEquals(4000, UnityBridge.getDiskTotalSpace());
		assertEquals(1000, UnityBridge.getDiskFreeSpace());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String external = mActivity.getExternalFilesDir(null).getAbsolutePath();
		assertEquals(external, UnityBridge.getExternalPersistentDirectoryPath());
		assertEquals(mActivity.getExternalCacheDir().getAbsolutePath(), UnityBridge.getCacheDirectory());
		ShadowStatFs.registerStats(external, 2000, 100, 100);
		assertEquals(400, UnityBridge.getDiskFreeSpace());
	}

	@Test
	public void localeTimeZoneAndOsVersion()
	{
		Locale locale = Locale.getDefault();
		TimeZone timeZone = TimeZone.getDefault();
		Locale.setDefault(Locale.JAPAN);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try
		{
			assertEquals("ja_JP", UnityBridge.getDefaultLocaleString());
			assertEquals("JP", UnityBridge.getDefaultLocaleCountry());
			assertEquals("ja", UnityBridge.getDefaultLocaleLanguage());
			assertEquals("Asia/Tokyo", UnityBridge.getDeviceTimeZone());
			assertEquals(android.os.Build.VERSION.RELEASE, UnityBridge.getOsVersion());
		}
		finally
		{
			Locale.setDefault(locale);
			TimeZone.setDefault(timeZone);
		}
	}

	/** The framework's process memory figures, which Robolectric does not give. */
	@Implements(ActivityManager.class)
	public static class ShadowProcessMemory extends ShadowActivityManager
	{
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
		{
			Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
			memInfo.dalvikPss = 1024;
			memInfo.nativePss = 2048;
			return new Debug.MemoryInfo[] {memInfo};
		}
	}

	@Test
	@Config(shadows = ShadowProcessMemory.class)
	public void batteryAndMemory() throws Exception
	{
		assertEquals(BatteryStatusKind.Unknown.getKindInt(), UnityBridge.getBatteryStatus());
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
			.putExtra(BatteryManager.EXTRA_LEVEL, 42)
			.putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
			.putExtra(BatteryManager.EXTRA_VOLTAGE, 3900);
		mActivity.sendStickyBroadcast(battery);
		assertEquals(BatteryStatusKind.Discharging.getKindInt(), UnityBridge.getBatteryStatus());
		assertEquals(42, UnityBridge.getBatteryLevel());
		assertEquals(30.5f, UnityBridge.getBatteryTemperature(), 0.001f);
		assertEquals(3900, UnityBridge.getBatteryVoltage());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 4L << 30;
		memory.availMem = 1L << 30;
		shadowOf((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(4L << 30, call("getTotalMemory"));
		assertEquals(1L << 30, call("getFreeMemory"));
		assertEquals(3072L, call("getUsedMemory"));
	}

	@Test
	public void launchAppWritableAndToast() throws Exception
	{
		assertEquals(false, call("LaunchApp", "other://open", "com.example.other"));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(mActivity.getPackageManager()).installPackage(other);
		assertEquals(true, call("LaunchApp", "other://open", "com.example.other"));
		assertEquals(Uri.parse("other://open"), shadowOf(mActivity).getNextStartedActivity().getData());

		String dir = mActivity.getFilesDir().getAbsolutePath();
		assertTrue(UnityBridge.isWritable(dir));
		assertFalse(UnityBridge.isWritable(dir + File.separator + "missing"));

		UnityBridge.showToastMessage("hello", true);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resemaraDetectionIdWithoutWidevine()
	{
		final String[] received = new String[2];
		UnityBridge.getResemaraDetectionId(new Listener()
		{
			@Override
			public void onReceived(String message, int kind)
			{
				received[0] = message;
				received[1] = String.valueOf(kind);
			}
		});
		assertEquals("", received[0]);
		assertEquals(String.valueOf(ResemaraDetectionIdResultKind.WideVineIDIsNotSupported.getKindInt()), received[1]);
	}
}
