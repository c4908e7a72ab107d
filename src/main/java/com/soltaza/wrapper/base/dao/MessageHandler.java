/*
 * A Handler bound to a wrapper, whose handleMessage is native.
 */
package com.soltaza.wrapper.base.dao;

import android.os.Handler;
import android.os.Message;

import com.nmmedit.protect.NativeUtil;

class MessageHandler extends Handler {
    final HJBaseWrapper wrapper;

    static {
        NativeUtil.classesInit0(8);
    }

    /**
     * The implicit super() is Handler's no-argument constructor, so this handler must be created
     * on a thread that already has a Looper, or construction throws.
     */
    MessageHandler(HJBaseWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public native void handleMessage(Message msg);
}
