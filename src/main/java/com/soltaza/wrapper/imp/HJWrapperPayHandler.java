/*
 * Handler that holds the wrapper and the paying activity, with a native handleMessage. The
 * implicit no-argument Handler constructor binds it to the current thread's Looper, so it must be
 * built on a thread that has one.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.nmmedit.protect.NativeUtil;

class HJWrapperPayHandler extends Handler {

    final HJWrapper wrapper;
    final Activity context;

    static {
        NativeUtil.classesInit0(59);
    }

    HJWrapperPayHandler(HJWrapper wrapper, Activity context) {
        this.wrapper = wrapper;
        this.context = context;
    }

    @Override
    public native void handleMessage(Message msg);

}
