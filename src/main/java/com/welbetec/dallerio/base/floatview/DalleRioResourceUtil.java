/*
 * Turns resource names into IDs at runtime with Resources.getIdentifier, one method per resource
 * type, always searching the package of the given context. A name that does not exist there yields
 * 0, which is never a valid resource ID.
 */
package com.welbetec.dallerio.base.floatview;

import android.content.Context;

/**
 * 资源工具类
 *
 */
public class DalleRioResourceUtil{

	/**
	 * For example, getDrawableId(ctx, "com_dallerio_webview_close") returns the ID of drawable
	 * com_dallerio_webview_close in ctx's own package.
	 */
	public static int getDrawableId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "drawable", mContext.getPackageName());
	}

	public static int getId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "id", mContext.getPackageName());
	}

	public static int getLayoutId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "layout", mContext.getPackageName());
	}

	public static int getStringId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "string", mContext.getPackageName());
	}

	public static int getStyleId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "style", mContext.getPackageName());
	}

	public static int getColorId(Context mContext, String resoureName) {
		return mContext.getResources().getIdentifier(resoureName, "color", mContext.getPackageName());
	}
}
