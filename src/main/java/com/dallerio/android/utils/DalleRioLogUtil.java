/*
 * Gates android.util.Log output behind three static flags, one each for debug, info and error. The
 * flags start false, so nothing prints until setVerbose, openAll or a direct assignment turns them
 * on. The primitive overloads turn their value into text with String.valueOf and pass it to the
 * String versions, which check the flag and drop null messages. exception prints a stack trace at
 * warn level under the debug flag, and getDebugFlag reads a boolean from the app's manifest
 * meta-data.
 */
package com.dallerio.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

public class DalleRioLogUtil {

    // D 是否需要打印bug，可以在application的onCreate函数里面初始化
    static boolean D = false;
    // I 是否需要打印运行信息，可以在application的onCreate函数里面初始化
    static boolean I = false;
    // E 是否需要打印错误信息
    static boolean E = false;

    /**
     * @param tag    info标签
     * @param msg    info信息
     */
    public static void i(String tag, String msg) {
        // Both checks must pass, so a null message is dropped silently even when info logging is
        // on.
        if (I) {
            if (msg != null) {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * @param tag    error标签
     * @param msg    error信息
     */
    public static void e(String tag, String msg) {
        if (E) {
            if (msg != null) {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * @param tag    debug标签
     * @param msg    debug信息
     */
    public static void d(String tag, String msg) {
        if (D) {
            if (msg != null) {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * @param D 是否需要打印bug
     * @param I 是否需要打印运行信息
     * @param E error
     * */
    public static void setVerbose(boolean D, boolean I, boolean E) {
        DalleRioLogUtil.D = D;
        DalleRioLogUtil.I = I;
        DalleRioLogUtil.E = E;
    }

    /**
     * @param b
     * true 打印API 所有日志
     * false 只打印异常
     * */
    public static void setVerbose(boolean b) {
        E = true;
        D = I = b;
    }

    /**
     * 打印所有的的信息
     * */
    public static void openAll() {

        D = true;
        I = true;
        E = true;
    }

    public static void closeAll(){
        D = false;
        I = false;
        E = false;
    }

    /**
     * 打印信息
     *
     */
    public static void i(String tag, @NonNull boolean msg) {
        // The value becomes text before the flag check, so true is logged as "true" under the same
        // info gate as a String message.
        i(tag, String.valueOf(msg));
    }
    public static void i(String tag, @NonNull int msg) {
        i(tag, String.valueOf(msg));
    }
    public static void i(String tag, @NonNull long msg) {
        i(tag, String.valueOf(msg));
    }

    /**
     * 打印Error
     *
     */
    public static void e(String tag, @NonNull boolean msg) {
        e(tag, String.valueOf(msg));
    }
    public static void e(String tag, @NonNull int msg) {
        e(tag, String.valueOf(msg));
    }
    public static void e(String tag, @NonNull long msg) {
        e(tag, String.valueOf(msg));
    }

    /**
     * 打印BUG
     *
     */
    public static void d(String tag, @NonNull boolean msg) {
        d(tag, String.valueOf(msg));
    }
    public static void d(String tag, @NonNull int msg) {
        d(tag, String.valueOf(msg));
    }
    public static void d(String tag, @NonNull long msg) {
        d(tag, String.valueOf(msg));
    }

    /**
     *
     * 错误信息打印
     */
    public static void exception(String tag, Exception message) {
        // This is gated by the debug flag, not the error flag, so after setVerbose(false)
        // exception traces are not printed.
        if (D) {
            Log.w(tag, Log.getStackTraceString(message));
        }
    }

    /**
     * 测试循环耗时
     */
    public static void testLogUseTime() {
        // Times a loop summing 0 to 999,999 in wall-clock milliseconds and logs the elapsed time
        // through i, so the result shows only when info logging is on.
        long startTime = System.currentTimeMillis();
        int sum = 0;
        for (int i = 0; i < 1000000; i++)
            sum += i;
        long endTime = System.currentTimeMillis();
        DalleRioLogUtil.i("info", "\u02b1\ufffd\u48fa" + (endTime - startTime));
    }

    /**
     * 系统是否处于测试模式
     * @param context 上下文
     * @return 是true 否false
     * **/
    public static boolean getDebugFlag(Context context) {
        ApplicationInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            // If the package lookup fails, info stays null and the method falls through to return
            // false.
            info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info != null && info.metaData != null) {
            // Bundle.getBoolean gives false when the "debuggable" key is absent or is not a
            // boolean.
            return info.metaData.getBoolean("debuggable");
        }else {
            return false;
        }

    }
}
