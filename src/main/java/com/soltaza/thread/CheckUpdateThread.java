/*
 * Stores init info, channel and Handler for a native run() that returns void, so its outcome can
 * surface only through side effects such as the Handler.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.Map;

public class CheckUpdateThread implements Runnable {
    private HJInitInfo initInfo;
    private Handler handler;
    private String channel;
    static {
        NativeUtil.classesInit0(89);
    }
    private static String TAG = CheckUpdateThread.class.getName();

    public CheckUpdateThread(HJInitInfo initInfo, String channel, Handler handler) {
        this.initInfo   = initInfo;
        this.channel    = channel;
        this.handler    = handler;
    }

    @Override
    public native void run();

    /**
     * Private native helper mapping app id, channel, public key and operator uid to a String map;
     * no Java method calls it.
     */
    private native Map<String, String> checkUpdatePara(String appId, String channel, String publicKey, String operateUid);

}
