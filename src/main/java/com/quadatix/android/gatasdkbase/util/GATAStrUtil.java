package com.quadatix.android.gatasdkbase.util;

/**
 * 字符串工具类
 */
public class GATAStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
