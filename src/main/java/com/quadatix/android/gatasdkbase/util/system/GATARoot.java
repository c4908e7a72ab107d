/*
 * Detects likely root access on the device and caches the answer in static fields for the rest of
 * the process. The first call to hasRootPermission runs three checks in order and stops at the
 * first that succeeds. They look for an executable su in fixed system directories, then for an
 * executable su in any PATH directory, then for test-keys in the build tags.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.os.Build;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 检测设备Root权限工具类
 */
public class GATARoot {
	private static boolean isRoot = false;
    private static boolean hasChecked = false;

    public static boolean hasRootPermission() {
        if (!hasChecked) {
            GATARoot root = new GATARoot();
            // Once hasChecked is set the checks never rerun, so a device rooted later in the same
            // process still reports the cached value.
            isRoot = root.checkRoot_1() || root.checkRoot_2() || root.checkRoot_3();
            hasChecked = true;
        }
        return isRoot;
    }

    /**
     * 检查设备是否已经root过
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean checkRoot_1() {
        boolean bool = false;
        final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

        try {
            for (String kSuSearchPath : kSuSearchPaths) {
                File f = new File(kSuSearchPath + "su");
                if (f != null && f.exists() && f.canExecute()) {
                    bool = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bool;
    }
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private boolean checkRoot_2() {
	    List<String> pros = Arrays.asList(System.getenv("PATH").split(":"));
	    for (String pro : pros) {
            File f = new File(pro, "su");
            GATALogger.e(f.getAbsolutePath());
            if (f != null && f.exists() && f.canExecute()) {
                return true;
            }
        }
	    
	    return false;
	}
	
    private boolean checkRoot_3() {
        String tags = android.os.Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }
}
