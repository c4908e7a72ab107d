package com.dorravik.arteam;

import com.nmmedit.protect.NativeUtil;

class Start$1 implements Thread.UncaughtExceptionHandler {
    final Start this$0;

    static {
        NativeUtil.classesInit0(444);
    }

    Start$1(Start owner) {
        this.this$0 = owner;
    }

    @Override
    public native void uncaughtException(Thread thread, Throwable throwable);
}
