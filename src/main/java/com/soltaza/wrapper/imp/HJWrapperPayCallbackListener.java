/*
 * Payment result callback that pairs a pay handler with the order being paid, so each success,
 * error or cancel outcome can be matched with that order's info. Both references are final and set
 * once.
 */
package com.soltaza.wrapper.imp;

import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.nmmedit.protect.NativeUtil;

class HJWrapperPayCallbackListener implements IGaeaCallbackListener {

    final HJWrapperPayHandler payHandler;
    final HJOrderInfo hjOrderInfo;

    static {
        NativeUtil.classesInit0(691);
    }

    HJWrapperPayCallbackListener(HJWrapperPayHandler payHandler, HJOrderInfo hjOrderInfo) {
        this.payHandler = payHandler;
        this.hjOrderInfo = hjOrderInfo;
    }

    @Override
    public native void onSuccess(String msg);

    @Override
    public native void onError(int errorCode, String msg);

    @Override
    public native void onCancel(String msg);

}
