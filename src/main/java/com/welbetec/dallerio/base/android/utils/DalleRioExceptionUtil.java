/*
 * Static helpers for argument checks and exception logging. NullParameterException throws
 * NullPointerException for the first entry, in the map's own order, whose value
 * DalleRioStringUtil.isEmpty rejects. handle logs an exception's message under a fixed tag and
 * prints its stack trace.
 */
package com.welbetec.dallerio.base.android.utils;

import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class DalleRioExceptionUtil {
	private static final String TAG = "DalleRio_Exception";
	private static boolean show = true;

	/**
	 * 抛空参数异常
	 * 
	 * @param param 参数名与参数值
	 */
	public static void NullParameterException(Map<String, String> param) {
		for (Map.Entry<String, String> entry : param.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (DalleRioStringUtil.isEmpty(value)) {
				throw new NullPointerException("The parameter '" + key + "' cannot be an empty string.");
			}
		}
	}

	/**
	 * 异常处理
	 *
	 * @param e 要处理的异常
	 */
	public static void handle(Exception e) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			GaeaLog.i(TAG,"Exception:" + e.getMessage());
			e.printStackTrace();
			show = true;
			e.printStackTrace();
		} catch (Exception eh) {
		}
	}

}
