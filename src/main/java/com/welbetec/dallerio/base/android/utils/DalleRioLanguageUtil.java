/*
 * Holds the prompt texts used by dialogs and toasts as public, non-final static strings, so
 * callers can reassign them at runtime. Each text is read by field name, with no lookup step.
 */
package com.welbetec.dallerio.base.android.utils;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 提示信息的语言文字
 *
 */
public class DalleRioLanguageUtil {
	/**
	 * Fields 1 to 3 together form one confirmation: the question, then the confirm and cancel
	 * labels.
	 */
	public static String NOTICE_LANAGE_1="您确定要关闭充值页面吗？";
	public static String NOTICE_LANAGE_2="确定";
	public static String NOTICE_LANAGE_3="取消";

	/**
	 * Fields 4 to 15 hold further titles, questions, button labels and result messages.
	 */
	public static String NOTICE_LANAGE_4="您确定要退出吗？";
	public static String NOTICE_LANAGE_5="友情提示";
	public static String NOTICE_LANAGE_6="获取商品数据失败,稍后再试！";
	public static String NOTICE_LANAGE_7="分享成功！";
	public static String NOTICE_LANAGE_8="退出";
	public static String NOTICE_LANAGE_9="您确定退出吗？";
	public static String NOTICE_LANAGE_10="是";
	public static String NOTICE_LANAGE_11="否";
	public static String NOTICE_LANAGE_12="分享失败！";
	public static String NOTICE_LANAGE_13="其他账号登录";
	public static String NOTICE_LANAGE_14="是否删除此用户？";
	public static String NOTICE_LANAGE_15="请稍等...";
	
	
	private static HashMap<String, SparseArray<String>> sLanguageMap;
	
	private static final String TAG="DalleRioLanagueUtil";
}
