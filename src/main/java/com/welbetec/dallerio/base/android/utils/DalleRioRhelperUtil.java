package com.welbetec.dallerio.base.android.utils;

import android.content.Context;

/**
 * 按名称取资源ID，找不到时为0
 */
public class DalleRioRhelperUtil {

	private static int getResIDByName(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResIDByName(context, name, "layout");
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResIDByName(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResIDByName(context, name, "string");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResIDByName(context, name, "drawable");
	}

	public static int getColorResIDByName(Context context, String name) {
		return getResIDByName(context, name, "color");
	}

	public static int getRawResIDByName(Context context, String name) {
		return getResIDByName(context, name, "raw");
	}

	public static int getStyleIdByName(Context context, String name) {
		return getResIDByName(context, name, "style");
	}
}
