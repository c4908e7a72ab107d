/*
 * Stores an agreement id, an update URL, a private key string and a Handler for a native run().
 */
package com.soltaza.thread;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

import java.util.Map;

/**
 * 用户隐私协议更新
 */
public class HJPrivacyUpdateThread implements Runnable {

    private String privacyAgreementId;
    private Handler mHandler;
    private String privacyAgreementUpdateUrl;
    private String privacyAgreementUpdatePrivateKey;

    static {
        NativeUtil.classesInit0(300);
    }

    public HJPrivacyUpdateThread(String privacyAgreementId, String privacyAgreementUpdateUrl, String privacyAgreementUpdatePrivateKey, Handler mHandler) {
        this.privacyAgreementId = privacyAgreementId;
        this.privacyAgreementUpdateUrl = privacyAgreementUpdateUrl;
        this.privacyAgreementUpdatePrivateKey = privacyAgreementUpdatePrivateKey;
        this.mHandler = mHandler;
    }

    @Override
    public native void run();

    /**
     * Private native helper that turns a parameter map and a private key into a String. No Java
     * method calls it, so only native code can use it.
     */
    private native String getHJSign(Map<String, String> params, String HJPrivateKey);
}
