/*
 * Supplies UI strings by language code and numeric id from a static table. init must run before
 * getString, because the map is only created there. Only a "zh-cn" table is filled. Every other
 * code is mapped to "en", which has no table here, so those lookups return an empty string.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * 多语言工具类
 */
public class DalleRioLanguageUtil {

    private static final String TAG = "DalleRioLanagueUtil";

    private static HashMap<String, SparseArray<String>> sLanguageMap = null;

    public static void init() {
        sLanguageMap = new HashMap<>();

        SparseArray<String> stringMap = new SparseArray<>();
        stringMap.put(1, "您确定要关闭充值页面吗?");
        stringMap.put(2, "确定");
        stringMap.put(3, "取消");
        stringMap.put(4, "您确定要退出吗?");
        stringMap.put(5, "友情提示");
        stringMap.put(6, "获取商品数据失败,稍后再试!");
        stringMap.put(7, "分享成功！");
        stringMap.put(8, "退出");
        stringMap.put(9, "您确定退出吗?");
        stringMap.put(10, "是");
        stringMap.put(11, "否");
        stringMap.put(12, "分享失败");
        stringMap.put(13, "其他账号登录");
        stringMap.put(14, "是否删除此用户");
        stringMap.put(15, "请稍等...");

        sLanguageMap.put("zh-cn", stringMap);
    }

    /**
     * Any code other than exactly "zh-cn" becomes "en". The comparison is case-sensitive and
     * includes null, so "zh-CN", "en-us" and null all give "en".
     */
    private static String getLanguage(String language) {
        String languageDefalut = "en";
        Log.i(TAG, "language = " + language);
        if (!"zh-cn".equals(language)) {
            // 直接显示英语
            return languageDefalut;
        }
        return language;
    }

    public static String getString(Context context, String lanague, int id) {
        String locale = getLanguage(lanague);
        SparseArray<String> strings = sLanguageMap.get(locale);
        // A missing locale table or a missing id yields "" rather than null.
        return strings != null ? strings.get(id, "") : "";
    }
}
