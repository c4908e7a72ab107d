/*
 * Receives the success, error and cancel results of an account switch and keeps the switch-account
 * runnable, whose wrapper and activity fields give each outcome its context. All three callbacks
 * are native.
 */
package com.soltaza.wrapper.imp;

import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.nmmedit.protect.NativeUtil;

class HJWrapperSwitchAccountCallbackListener implements IGaeaCallbackListener {

    final HJWrapperSwitchAccountRunnable switchAccountRunnable;

    static {
        NativeUtil.classesInit0(395);
    }

    HJWrapperSwitchAccountCallbackListener(HJWrapperSwitchAccountRunnable switchAccountRunnable) {
        this.switchAccountRunnable = switchAccountRunnable;
    }

    @Override
    public native void onSuccess(String msg);

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onCancel(String msg);

}
