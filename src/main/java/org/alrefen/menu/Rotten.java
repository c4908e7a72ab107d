package org.alrefen.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nmmedit.protect.NativeUtil;

public class Rotten extends BroadcastReceiver {

    static {
        NativeUtil.classesInit0(669);
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
