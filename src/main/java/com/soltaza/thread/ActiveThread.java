/*
 * Holds an activation code, init info, channel and Handler for a native run(). The constructor
 * only stores them, and run() returns void, so results can leave only through side effects such as
 * the Handler.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.Map;

public class ActiveThread implements Runnable {

    private Handler handler;
    private String channel;

    private String activeCode;
    private HJInitInfo initInfo;

    static {
        NativeUtil.classesInit0(253);
    }

    private static String TAG = ActiveThread.class.getName();

    public ActiveThread(String activeCode, HJInitInfo initInfo, String channel, Handler handler) {
        this.activeCode = activeCode;
        this.initInfo = initInfo;
        this.channel = channel;
        this.handler = handler;
    }
    @Override
    public native void run();

    /**
     * Returns a String-to-String map from five separate string arguments; no Java code in this
     * class calls it.
     */
    private native Map<String, String> activeCodePara(String activeCode, String appId, String channel, String publicKey, String operateUid);
}
