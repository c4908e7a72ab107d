package com.dorravik.arteam;

import android.content.Context;

import com.nmmedit.protect.NativeUtil;

import java.io.File;
import java.io.IOException;

class CrashHandler$1 implements Thread.UncaughtExceptionHandler {
    final Context val$app;

    static {
        NativeUtil.classesInit0(161);
    }

    CrashHandler$1(Context context) {
        this.val$app = context;
    }

    @Override
    public native void uncaughtException(Thread t, Throwable e);

    private native void tryUncaughtException(Thread t, Throwable e);

    private native void writeFile(File file, String content) throws IOException;
}
