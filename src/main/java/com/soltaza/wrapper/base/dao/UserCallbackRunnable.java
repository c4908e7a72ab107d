/*
 * Holds a wrapper, a result code, a message and an HJUserInfo in a Runnable whose native run()
 * consumes them, mirroring callbackUser's three arguments.
 */
package com.soltaza.wrapper.base.dao;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.nmmedit.protect.NativeUtil;

class UserCallbackRunnable implements Runnable {
    final HJBaseWrapper wrapper;
    final int resultCode;
    final String result;
    final HJUserInfo userInfo;

    static {
        NativeUtil.classesInit0(20);
    }

    /**
     * Stores the given references as they are, with no copying or null checks, so a null userInfo
     * or result reaches run() unchanged.
     */
    UserCallbackRunnable(HJBaseWrapper wrapper, int resultCode, String result, HJUserInfo userInfo) {
        this.wrapper = wrapper;
        this.resultCode = resultCode;
        this.result = result;
        this.userInfo = userInfo;
    }

    @Override
    public native void run();
}
