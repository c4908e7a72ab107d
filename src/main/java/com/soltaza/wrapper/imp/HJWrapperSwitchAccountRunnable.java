/*
 * Runnable that pairs the wrapper with the activity asking for an account switch, so the native
 * run() can act on both.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;

import com.nmmedit.protect.NativeUtil;

class HJWrapperSwitchAccountRunnable implements Runnable {

    final HJWrapper wrapper;
    final Activity context;

    static {
        NativeUtil.classesInit0(58);
    }

    HJWrapperSwitchAccountRunnable(HJWrapper wrapper, Activity context) {
        this.wrapper = wrapper;
        this.context = context;
    }

    @Override
    public native void run();
}
