package com.welbetec.dallerio.lib.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK日志，开关关闭时不输出
 */
public class GaeaLog {
	private static boolean loggingEnabled = false;

	public static void setLoggingEnabled(boolean enabled) {
		loggingEnabled = enabled;
	}

	/**
	 * 应用是否为debug包
	 */
	public static boolean getDebugFlag(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void d(String tag, String msg) {
		if (loggingEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (loggingEnabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (loggingEnabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
