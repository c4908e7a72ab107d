package com.dorravik.arteam;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nmmedit.protect.NativeUtil;

public class Launcher extends Service {
    Menu menu;

    static {
        NativeUtil.classesInit0(647);
    }

    // Accessor used by the worker runnable
    static void access$000(Launcher launcher) {
        launcher.Thread();
    }

    private native void Thread();

    @Override
    public native IBinder onBind(Intent intent);

    @Override
    public native int onStartCommand(Intent intent, int flags, int startId);

    @Override
    public native void onCreate();

    @Override
    public native void onDestroy();

    @Override
    public native void onTaskRemoved(Intent rootIntent);

    private native boolean isNotInGame();
}
