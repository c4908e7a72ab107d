package com.dorravik.arteam;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nmmedit.protect.NativeUtil;

import java.io.IOException;

public class Start {
    public String GameActivity = "gay";
    public static Activity mainActivity;
    public boolean hasLaunched = false;

    static {
        NativeUtil.classesInit0(357);
    }

    public native void start(Context context, Activity activity) throws IOException, PackageManager.NameNotFoundException;
}
