/*
 * Packages a wrapper, a server ID and an extension string into a Runnable whose run() is
 * implemented natively, holding the same two strings that HJBaseWrapper.afsStart receives.
 */
package com.soltaza.wrapper.base.dao;

import com.nmmedit.protect.NativeUtil;

class AfsStartRunnable implements Runnable {
    final HJBaseWrapper wrapper;
    final String serverID;
    final String afsExt;

    static {
        // Runs once when the class initializes, which is always before an instance exists and so
        // before run() can be called.
        NativeUtil.classesInit0(25);
    }

    AfsStartRunnable(HJBaseWrapper wrapper, String serverID, String afsExt) {
        this.wrapper = wrapper;
        this.serverID = serverID;
        this.afsExt = afsExt;
    }

    @Override
    public native void run();
}
