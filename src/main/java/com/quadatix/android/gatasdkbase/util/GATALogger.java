package com.quadatix.android.gatasdkbase.util;

import android.util.Log;

/**
 * 日志工具类, 调试日志只在 GATAAgent.initContext 打开日志时输出
 */
public class GATALogger {

	private static final String TAG = "GATA";

	public static boolean isDebug = false;

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, msg);
		}
	}

	public static void exception(Exception e) {
		Log.e(TAG, "exception", e);
	}
}
