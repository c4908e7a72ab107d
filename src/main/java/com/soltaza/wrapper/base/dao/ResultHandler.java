/*
 * A Handler holding a wrapper, a result listener and an Activity for its native handleMessage. The
 * listener field uses the raw HJResultDispatchListener type, so the type of result it carries is
 * not checked at compile time.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.nmmedit.protect.NativeUtil;

class ResultHandler extends Handler {
    final HJBaseWrapper wrapper;
    final HJResultDispatchListener hjResultDispatchListener;
    final Activity context;

    static {
        NativeUtil.classesInit0(16);
    }

    /**
     * Relies on Handler's no-argument constructor, so it must be built on a thread that has a
     * Looper, and it processes messages on that thread.
     */
    ResultHandler(HJBaseWrapper wrapper, HJResultDispatchListener hjResultDispatchListener, Activity context) {
        this.wrapper = wrapper;
        this.hjResultDispatchListener = hjResultDispatchListener;
        this.context = context;
    }

    @Override
    public native void handleMessage(Message msg);
}
