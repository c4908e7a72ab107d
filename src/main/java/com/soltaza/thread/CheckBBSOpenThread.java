/*
 * Copies app id, public key and version code out of the init info when constructed, and keeps them
 * with the channel and Handler for a native run().
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

public class CheckBBSOpenThread implements Runnable {

    private Handler handler;
	private String hjPublicKey;
	private String appId;
	private String channel;
	private HJInitInfo initinfo = null;
    private String forumCode;

	static {
		NativeUtil.classesInit0(178);
	}

	private static String TAG = CheckBBSOpenThread.class.getName();

    /**
     * Reads initinfo at once, so a null argument throws NullPointerException here rather than
     * later. The initinfo field is never assigned and stays null.
     */
    public CheckBBSOpenThread(HJInitInfo initinfo, String channel, Handler handler) {
        this.appId 			= initinfo.getAppId();
        this.channel 		= channel;
        this.hjPublicKey    = initinfo.getHjPublicKey();
        this.handler = handler;
        this.forumCode = initinfo.getVersionCode();
    }

    @Override
    public native void run();

}
