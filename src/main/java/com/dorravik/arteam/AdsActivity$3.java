package com.dorravik.arteam;

import com.nmmedit.protect.NativeUtil;

class AdsActivity$3 implements Runnable {
    final AdsActivity this$0;

    static {
        NativeUtil.classesInit0(555);
    }

    AdsActivity$3(AdsActivity adsActivity) {
        this.this$0 = adsActivity;
    }

    @Override
    public native void run();
}
