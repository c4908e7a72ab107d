package com.dorravik.arteam;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

class Launcher$1 implements Runnable {
    final Launcher this$0;
    final Handler val$handler;

    static {
        NativeUtil.classesInit0(95);
    }

    Launcher$1(Launcher launcher, Handler handler) {
        this.this$0 = launcher;
        this.val$handler = handler;
    }

    @Override
    public native void run();
}
