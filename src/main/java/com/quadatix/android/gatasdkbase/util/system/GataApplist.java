/*
 * Builds a JSON array string describing every installed non-system app, with one object per app
 * holding its label, package name, version name and first install time.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备应用列表信息工具类
 */
public class GataApplist {
	private static final String appname = "appName";
	private static final String pkgname = "pkgName";
	private static final String version = "version";
	private static final String install_time = "install_time";

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getAppList(Context context) {
		JSONArray jsonList = new JSONArray();
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packlist = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = packlist.get(i);
			// Apps with FLAG_SYSTEM set are skipped, and updated system apps keep that flag, so
			// they are skipped too.
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				JSONObject appObj = new JSONObject();
				try {
					appObj.put(appname, pak.applicationInfo.loadLabel(packageManager).toString());
					appObj.put(pkgname, pak.packageName);
					appObj.put(version, pak.versionName);
					// firstInstallTime is milliseconds since the epoch, as reported by the package
					// manager.
					appObj.put(install_time, pak.firstInstallTime);
					jsonList.put(appObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return jsonList.toString();
	}
}
