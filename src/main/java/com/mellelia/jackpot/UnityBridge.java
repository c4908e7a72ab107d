/*
 * Static helpers that Unity calls to read device and app state: storage paths and sizes, locale,
 * time zone, OS version, battery values from the sticky battery broadcast, memory figures,
 * launching another app by URI, and toasts. Storage queries prefer external app directories and
 * fall back to internal ones. Every call reaches the system through UnityPlayer.currentActivity,
 * so it needs a current activity. The DRM-based identifier is produced synchronously through
 * ResemaraDetectionIdentifierRequest.
 */
package com.mellelia.jackpot;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class UnityBridge
{
	public static String getInternalPersistentDirectoryPath()
	{
		return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
	}

	public static String getExternalPersistentDirectoryPath()
	{
		// getExternalFilesDir can return null even when storage reports mounted, hence the second
		// check.
		if(isExternalStorageAvailable() && isExternalStorageWritable())
		{
			File directory = UnityPlayer.currentActivity.getExternalFilesDir(null);
			if(directory != null && directory.exists())
			{
				return directory.getAbsolutePath();
			}
		}

		return null;
	}

	public static String getCacheDirectory()
	{
		String cacheDirectory;

		if(isExternalStorageAvailable() && isExternalStorageWritable())
		{
			File externalPath = UnityPlayer.currentActivity.getExternalCacheDir();

			if(externalPath != null && externalPath.exists())
			{
				cacheDirectory = externalPath.getAbsolutePath();

				// Mounted state alone does not prove write access, so the directory is probed.
				boolean isWritable = isWritable(cacheDirectory);

				if(isWritable)
				{
					return cacheDirectory;
				}
			}
		}

		// Internal cache is the fallback when external storage is missing, unwritable or fails the
		// probe.
		cacheDirectory = UnityPlayer.currentActivity.getCacheDir().getPath();

		return cacheDirectory;
	}

	public static long getDiskFreeSpace()
	{
		long result = 0;

		// Space is measured on the filesystem holding the persistent directory, external when
		// available.
		String path = getPersistentDirectoryPath();

		try
		{
			StatFs stat = new StatFs(path);
			// API 18 added long getters; the older branch casts before multiplying so the product
			// cannot overflow int.
			if(Build.VERSION.SDK_INT >= 18)
			{
				result = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
			}
			else
			{
				result = (long) stat.getBlockSize() * stat.getAvailableBlocks();
			}
			// Converts to KiB: 1,000,000 free blocks of 4096 bytes gives 4,096,000,000 bytes,
			// reported as 4,000,000.
			result /= 1024;
		}
		catch(Exception e)
		{
			// Any failure, such as an unreadable path, yields 0.
			Log.e(e.getMessage(), e);
		}

		return result;
	}

	public static long getDiskTotalSpace()
	{
		long result = 0;

		String path = getPersistentDirectoryPath();

		try
		{
			StatFs stat = new StatFs(path);
			if(Build.VERSION.SDK_INT >= 18)
			{
				result = stat.getBlockSizeLong() * stat.getBlockCountLong();
			}
			else
			{
				result = (long) stat.getBlockSize() * stat.getBlockCount();
			}
			// Same KiB conversion as getDiskFreeSpace, using the total block count.
			result /= 1024;
		}
		catch(Exception e)
		{
			Log.e(e.getMessage(), e);
		}

		return result;
	}

	static String getPersistentDirectoryPath()
	{
		String externalPath = getExternalPersistentDirectoryPath();
		return externalPath != null ? externalPath : getInternalPersistentDirectoryPath();
	}

	public static String getDefaultLocaleString()
	{
		return Locale.getDefault().toString();
	}

	public static String getDefaultLocaleCountry()
	{
		String country = "";
		try
		{
			String defaultCountry = Locale.getDefault().getCountry();
			if(defaultCountry != null)
			{
				country = defaultCountry;
			}
		}
		catch(Exception ignored)
		{
		}
		return country;
	}

	public static String getDefaultLocaleLanguage()
	{
		String language = "";
		try
		{
			String defaultLanguage = Locale.getDefault().getLanguage();
			if(defaultLanguage != null)
			{
				language = defaultLanguage;
			}
		}
		catch(Exception ignored)
		{
		}
		return language;
	}

	public static String getDeviceTimeZone()
	{
		return TimeZone.getDefault().getID();
	}

	public static String getOsVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	public static ResemaraDetectionIdentifierRequest getResemaraDetectionId(Listener listener)
	{
		ResemaraDetectionIdentifierRequest resemaraDetectionIdentifierRequest = new ResemaraDetectionIdentifierRequest(listener);
		// The listener has already been called by the time the request object is returned.
		resemaraDetectionIdentifierRequest.createResemaraDetectionId();
		return resemaraDetectionIdentifierRequest;
	}

	public static int getBatteryStatus()
	{
		BatteryStatusKind result = BatteryStatusKind.Unknown;
		Intent batteryIntent = getBatteryIntent();

		if(batteryIntent == null)
		{
			return result.getKindInt();
		}

		// A missing extra gives -1, which matches no case and stays Unknown, as does any unlisted
		// status; NOT_CHARGING is reported as Discharging.
		int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		switch(status)
		{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				result = BatteryStatusKind.Charging;
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				result = BatteryStatusKind.Discharging;
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				result = BatteryStatusKind.Full;
				break;
		}
		return result.getKindInt();
	}

	public static int getBatteryLevel()
	{
		Intent batteryIntent = getBatteryIntent();

		if(batteryIntent == null)
		{
			return 0;
		}

		// The raw level is returned without scaling by EXTRA_SCALE; a missing extra or broadcast
		// gives 0.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}

	public static float getBatteryTemperature()
	{
		Intent batteryIntent = getBatteryIntent();

		if(batteryIntent == null)
		{
			return 0.0f;
		}

		// The extra is in tenths of a degree Celsius: 315 becomes 31.5.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
	}

	public static int getBatteryVoltage()
	{
		Intent batteryIntent = getBatteryIntent();

		if(batteryIntent == null)
		{
			return 0;
		}

		// Millivolts as reported by the broadcast.
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
	}

	private static boolean isExternalStorageAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static boolean isExternalStorageWritable()
	{
		// True for every storage state except read-only, so callers also check the mounted state.
		return !Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
	}

	public static boolean isWritable(String path)
	{
		// If we can create a directory in the path, assume we can write in it.
		Boolean result = false;
		// If a __verify_write entry already exists, mkdir fails and the path is reported
		// unwritable.
		String testPath = path + File.separator + "__verify_write";
		File verify_write = new File(testPath);
		if(verify_write.mkdir()
			&& verify_write.exists()
			&& verify_write.isDirectory()
			&& verify_write.delete())
		{
			result = true;
		}
		return result;
	}

	private static long getUsedMemory()
	{
		Debug.MemoryInfo[] memInfoArr;

		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplication().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		// Total PSS is in KiB, summed over the one entry returned for this process.
		memInfoArr = activityManager.getProcessMemoryInfo(new int[] { pid });

		long used = 0;
		for(Debug.MemoryInfo memInfo : memInfoArr)
		{
			used += memInfo.getTotalPss();
		}

		return used;
	}

	private static long getFreeMemory()
	{
		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		// Available memory of the whole device in bytes, not of this process.
		return memInfo.availMem;
	}

	private static long getTotalMemory()
	{
		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memInfo);
		return memInfo.totalMem;
	}

	/**
	 * Returns false without launching when the package is missing or any step throws. The VIEW
	 * intent is not bound to packageName, so the scheme handler the system resolves is what opens.
	 */
	private static boolean LaunchApp(String scheme, String packageName)
	{
		try
		{
			Application application = UnityPlayer.currentActivity.getApplication();
			Context context = application.getApplicationContext();
			final PackageManager packageManager = context.getPackageManager();

			// Throws if the target package is not installed.
			packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			UnityPlayer.currentActivity.startActivity(intent);

			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private static Intent getBatteryIntent()
	{
		Application application = UnityPlayer.currentActivity.getApplication();
		Context context = application.getApplicationContext();
		// Registering a null receiver only returns the current sticky battery intent, or null, and
		// leaves nothing registered.
		return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static void showToastMessage(String message, boolean longer)
	{
		Toast.makeText(UnityPlayer.currentActivity, message, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private UnityBridge()
	{
	}
}
