/*
 * Timer task with no captured state whose run body is native.
 */
package com.soltaza;

import com.nmmedit.protect.NativeUtil;

import java.util.TimerTask;

class HJApi$8 extends TimerTask {

    static {
        NativeUtil.classesInit0(610);
    }

    @Override
    public native void run();
}
