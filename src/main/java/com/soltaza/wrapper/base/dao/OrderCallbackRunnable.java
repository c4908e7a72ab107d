/*
 * Holds a wrapper, a result code, a message and an HJOrderInfo in a Runnable whose native run()
 * consumes them, mirroring callbackOrder's three arguments.
 */
package com.soltaza.wrapper.base.dao;

import com.soltaza.wrapper.bean.HJOrderInfo;
import com.nmmedit.protect.NativeUtil;

class OrderCallbackRunnable implements Runnable {
    final HJBaseWrapper wrapper;
    final int resultCode;
    final String result;
    final HJOrderInfo orderInfo;

    static {
        NativeUtil.classesInit0(21);
    }

    /**
     * Stores the given references as they are, with no copying or null checks, so a null orderInfo
     * reaches run() unchanged.
     */
    OrderCallbackRunnable(HJBaseWrapper wrapper, int resultCode, String result, HJOrderInfo orderInfo) {
        this.wrapper = wrapper;
        this.resultCode = resultCode;
        this.result = result;
        this.orderInfo = orderInfo;
    }

    @Override
    public native void run();
}
