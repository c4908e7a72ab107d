package com.welbetec.dallerio.base.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbetec.dallerio.base.android.tds.bean.TdsUse;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;

import java.util.List;

/**
 * 字符串工具类
 */
public class DalleRioStringUtil {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * 用户是否允许使用该三方SDK：本地保存的选择中该SDK为打开时返回true
	 *
	 * @param sdkName 三方SDK名称，如 qq_login
	 */
	public static boolean isTdsOpen(Context context, String sdkName) {
		String tdsUse = DalleRioSPUtil.getTdsUse(context);
		if (isEmpty(tdsUse)) {
			return false;
		}
		List<TdsUse> tdsUseList = new Gson().fromJson(tdsUse, new TypeToken<List<TdsUse>>() {
		}.getType());
		for (TdsUse use : tdsUseList) {
			if (sdkName.equals(use.getSdk_name())) {
				return use.getIs_open() == 1;
			}
		}
		return false;
	}
}
