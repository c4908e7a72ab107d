/*
 * Hosts the Unity player and fans out lifecycle callbacks by reflection to public static methods
 * of the same name on a list of classes, which is the defaults from getDefaultClasses followed by
 * classes declared in manifest meta-data. A manifest flag can swap in a JackpotUnityPlayer as the
 * content view. Runtime permission results and the return from the settings screen are routed to
 * the PermissionRequest singleton. The name of the last denied permission is kept in mPermission
 * and in the saved-instance bundle so the settings check still works after the activity is
 * recreated.
 */
package com.mellelia.jackpot;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JackpotActivity extends UnityPlayerActivity implements InstanceHolder
{
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 20000;
	/**
	 * FIRST and FINAL take the same path in onRequestPermissionsResult and differ only when a
	 * rationale can be shown: a first denial asks for an explanation, a final denial gives up.
	 * REQUEST_SETTINGS is matched in onActivityResult.
	 */
	public static final int REQUEST_PERMISSION_FIRST     = 10001;
	public static final int REQUEST_PERMISSION_FINAL     = 10002;
	public static final int REQUEST_SETTINGS             = 10003;
	
	private static final String STATE_PERMISSION = "permission";
	
	/**
	 * Created lazily by invokeMethod, whose first call comes from onCreate, so set, get and remove
	 * need onCreate to have run.
	 */
	private InstanceHolderImpl mInstanceHolderImpl;
	
	private ArrayList<Class> mActivityClasses;
	
	/**
	 * Permission named in the last denied request; onActivityResult re-checks it after the
	 * settings screen, so it must be set before a REQUEST_SETTINGS result arrives.
	 */
	private String mPermission;
	
	// =====================================================
	// LifeCycle Code
	// =====================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("onCreate(Bundle)");
		super.onCreate(savedInstanceState);
		
		// Proxies see onCreate after super.onCreate has built the default Unity player and before
		// it may be replaced below.
		invokeMethod("onCreate", new Class<?>[] {Bundle.class}, new Object[] {savedInstanceState});

		ApplicationInfo applicationInfo;
		
		try
		{
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			Log.e(e.getMessage(), e);
			// On lookup failure the default player from super.onCreate is kept.
			return;
		}

		// getBoolean yields false for an absent key, so only an explicit true replaces the player.
		if(applicationInfo.metaData != null && applicationInfo.metaData.getBoolean("com.mellelia.jackpot.UseJackpotUnityPlayer"))
		{
			// Overwrites the player field inherited from UnityPlayerActivity; getUnityPlayer and
			// the base class then see the replacement.
			mUnityPlayer = new JackpotUnityPlayer(this);
			setContentView(mUnityPlayer);
			mUnityPlayer.requestFocus();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.d("onNewIntent(Intent)");
		super.onNewIntent(intent);

		invokeMethod("onNewIntent", new Class<?>[] {Intent.class}, new Object[] {intent});
	}

	@Override
	protected void onResume()
	{
		Log.d("onResume()");
		super.onResume();

		invokeMethod("onResume", new Class<?>[] {}, new Object[] {});
	}

	@Override
	protected void onStop()
	{
		Log.d("onStop()");
		super.onStop();

		invokeMethod("onStop", new Class<?>[] {}, new Object[] {});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Written before super so the value is part of the bundle the base class saves.
		outState.putString(STATE_PERMISSION, mPermission);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mPermission = savedInstanceState.getString(STATE_PERMISSION);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if(requestCode == REQUEST_PERMISSION_FIRST || requestCode == REQUEST_PERMISSION_FINAL)
		{
			// Only the first entry is examined, so each request is treated as single-permission.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				PermissionRequest.getInstance().handlePermissionGranted();
				return;
			}
			
			// Empty arrays arrive when the request was interrupted, which is treated as a plain
			// denial.
			if(permissions.length == 0)
			{
				PermissionRequest.getInstance().handlePermissionDenied();
				return;
			}
			
			mPermission = permissions[0];

			// True means the user denied without blocking further prompts; false after a denial
			// means prompts are blocked, so the only route left is the settings screen.
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission))
			{
				if(requestCode == REQUEST_PERMISSION_FIRST)
				{
					PermissionRequest.getInstance().handlePermissionNeedExplain(PermissionExplainType.Normal, mPermission);
				}
				else if(requestCode == REQUEST_PERMISSION_FINAL)
				{
					PermissionRequest.getInstance().handlePermissionDenied();
				}
			}
			else
			{
				PermissionRequest.getInstance().handlePermissionNeedExplain(PermissionExplainType.OpenSettings, mPermission);
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_SETTINGS)
		{
			// The settings result code says nothing about the permission, so the real grant state
			// is queried again.
			if(PermissionChecker.checkSelfPermission(getApplicationContext(), mPermission) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionRequest.getInstance().handlePermissionDenied();
			}
			else
			{
				PermissionRequest.getInstance().handlePermissionGranted();
			}
		}
	}

	// =====================================================
	// InstanceHolder interface
	// =====================================================

	@Override
	public void set(String id, Object object)
	{
		mInstanceHolderImpl.set(id, object);
	}

	@Override
	public Object get(String id)
	{
		return mInstanceHolderImpl.get(id);
	}

	@Override
	public void remove(String id)
	{
		mInstanceHolderImpl.remove(id);
	}
	
	// =====================================================
	// Public Code
	// =====================================================

	UnityPlayer getUnityPlayer()
	{
		return mUnityPlayer;
	}

	// =====================================================
	// Private Code
	// =====================================================

	protected Class[] getDefaultClasses()
	{
		return new Class[] {JackpotActivityCallback.class};
	}

	/**
	 * Built once and cached. Any manifest meta-data entry whose value is
	 * "com.mellelia.jackpot.JackpotActivityProxy" adds the class named by its key. Default classes
	 * come first. Classes that cannot be found are logged and skipped.
	 */
	private List<Class> getActivityClasses()
	{
		if(mActivityClasses != null)
		{
			return mActivityClasses;
		}

		mActivityClasses = new ArrayList<Class>(Arrays.asList(getDefaultClasses()));

		ApplicationInfo applicationInfo = null;
		
		try
		{
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// A failed lookup leaves only the default classes.
			Log.d(e.getMessage());
		}
		
		if(applicationInfo == null || applicationInfo.metaData == null)
		{
			return mActivityClasses;
		}

		for(String key : applicationInfo.metaData.keySet())
		{
			Object value = applicationInfo.metaData.get(key);
			if(value instanceof String && "com.mellelia.jackpot.JackpotActivityProxy".equals(value))
			{
				try
				{
					Class clazz = Class.forName(key);
					mActivityClasses.add(clazz);
				}
				catch(ClassNotFoundException e)
				{
					Log.d(e.getLocalizedMessage(), e);
				}
			}
		}

		return mActivityClasses;
	}

	/**
	 * Looks up a public method with the exact parameter types on each class and invokes it with a
	 * null receiver, so targets must be static. Classes lacking the method are skipped; an
	 * invocation failure is rethrown unchecked, which stops later classes and propagates out of
	 * the lifecycle callback.
	 */
	private void invokeMethod(String methodName, Class<?>[] argsTypes, Object[] args)
	{
		// Creation sits here because the first call to this method, from onCreate, precedes any
		// other use.
		if(mInstanceHolderImpl == null)
		{
			mInstanceHolderImpl = new InstanceHolderImpl();
		}

		for(Class clazz : getActivityClasses())
		{
			Method method = null;
			
			try
			{
				method = clazz.getMethod(methodName, argsTypes);
			}
			catch(NoSuchMethodException e)
			{
				Log.d(e.getLocalizedMessage(), e);
				continue;
			}

			try
			{
				method.invoke(null, args);
			}
			catch(IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
