package com.welbetec.dallerio.base.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welbetec.dallerio.base.android.DalleRio;

/**
 * toast工具类
 */
public class DalleRioToastUtil {
    public static Boolean isNUll(String str) {
        // Evaluation order keeps this null-safe: "".equals(str) and "null".equals(str) accept
        // null. The literal text "null" also counts as empty.
        if ("".equals(str) || str == null || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    //显示
    public static void ShowInfo(Context context, String str) {
        show(context, str, Toast.LENGTH_LONG);
    }

    //显示长一点的toast
    public static void ShowLongInfo(String str) {
        // Uses the shared DalleRio.CONTEXT, so it only works after that field is set.
        show(DalleRio.CONTEXT, str, Toast.LENGTH_LONG);
    }

    //显示短一点的toast
    public static void ShowShortInfo(String str) {
        ShowShortInfo(DalleRio.CONTEXT, str);
    }

    public static void ShowShortInfo(Context context, String str) {
        // Skips empty, null or "null" text, unlike ShowInfo and ShowLongInfo.
        if (!isNUll(str)) {
            show(context, str, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A toast can only be made on a Looper thread. Request callbacks call these methods from their
     * own threads, so from any thread but the main one the toast is posted to the main thread.
     */
    private static void show(final Context context, final String str, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, str, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, str, duration).show();
                }
            });
        }
    }
}
