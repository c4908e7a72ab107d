package com.dorravik.arteam;

import android.content.Context;

import com.nmmedit.protect.NativeUtil;

public final class CrashHandler {
    static {
        NativeUtil.classesInit0(566);
    }

    public static final Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread
        .getDefaultUncaughtExceptionHandler();

    public static native void init(Context context, boolean flag);
}
