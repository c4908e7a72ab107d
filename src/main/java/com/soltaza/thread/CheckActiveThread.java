/*
 * Stores init info, channel and Handler for a native run(). The constructor does no checks, so
 * null arguments are accepted without error.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.Map;

public class CheckActiveThread implements Runnable {

    private Handler handler;
    private String channel;

    private HJInitInfo initInfo;

    static {
        NativeUtil.classesInit0(13);
    }

    private static String TAG = CheckActiveThread.class.getName();

    public CheckActiveThread(HJInitInfo initInfo, String channel, Handler handler) {
        this.initInfo = initInfo;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public native void run();

    /**
     * Private native helper returning a String map from app id, channel, public key and operator
     * uid; nothing in Java calls it.
     */
    private native Map<String, String> checkActivePara(String appId,String channel,String publicKey, String operatorUid);

}
