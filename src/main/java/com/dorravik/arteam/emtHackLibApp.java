package com.dorravik.arteam;

import android.app.Application;

import com.nmmedit.protect.NativeUtil;

public class emtHackLibApp extends Application {
    @Override
    public native void onCreate();
    static {
        NativeUtil.classesInit0(67);
        new emtHackLib();
    }
}
