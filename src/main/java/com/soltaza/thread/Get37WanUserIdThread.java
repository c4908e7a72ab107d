/*
 * Stores a Context with init info, channel and Handler for a native run(). The Context stays
 * referenced for as long as this Runnable lives.
 */
package com.soltaza.thread;

import android.content.Context;
import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

public class Get37WanUserIdThread implements Runnable {

    private Handler handler;
    private String channel;
    private HJInitInfo initInfo;
    private Context context;

    static {
        NativeUtil.classesInit0(346);
    }

    private static String TAG = Get37WanUserIdThread.class.getName();

    /**
     * Arguments are stored as given with no checks, so nulls pass straight through to run().
     */
    public Get37WanUserIdThread(Context context, HJInitInfo initInfo, String channel, Handler handler) {
        this.initInfo   = initInfo;
        this.channel    = channel;
        this.handler    = handler;
        this.context = context;
    }

    @Override
    public native void run();
}
