/*
 * Receives the success, error and cancel results of a login and keeps a login runnable, whose
 * wrapper field links each outcome back to the wrapper.
 */
package com.soltaza.wrapper.imp;

import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.nmmedit.protect.NativeUtil;

class HJWrapperLoginCallbackListener implements IGaeaCallbackListener {

    final HJWrapperLoginRunnable loginRunnable;

    static {
        NativeUtil.classesInit0(642);
    }

    HJWrapperLoginCallbackListener(HJWrapperLoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public native void onSuccess(String msg);

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onCancel(String msg);

}
