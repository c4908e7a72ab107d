package com.dorravik.arteam;

import android.content.Context;

import com.nmmedit.protect.NativeUtil;

public class Main {
    static {
        NativeUtil.classesInit0(221);
    }

    public static native void Start(Context context);
    public static native void StartWithoutPermission(Context context);
}
