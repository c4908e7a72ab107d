package com.welbetec.dallerio.base.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转工具类
 */
public class DalleRioJumpUtil {

    /**
     * 用外部浏览器打开网页
     *
     * @param context 上下文
     * @param url     网页地址
     */
    public static void JumpOutWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
