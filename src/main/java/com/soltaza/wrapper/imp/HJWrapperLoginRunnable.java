/*
 * Runnable that carries a wrapper reference so login work can be posted as a task; run() is
 * native.
 */
package com.soltaza.wrapper.imp;

import com.nmmedit.protect.NativeUtil;

class HJWrapperLoginRunnable implements Runnable {

    final HJWrapper wrapper;

    static {
        NativeUtil.classesInit0(57);
    }

    HJWrapperLoginRunnable(HJWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public native void run();
}
