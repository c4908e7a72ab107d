/*
 * Connects the privacy agreement dialog's agree callback to a native onClickAgree() that has the
 * stored wrapper available.
 */
package com.soltaza.wrapper.base.dao;

import com.soltaza.wrapper.dialog.HJPrivacyAgreementDialog;
import com.nmmedit.protect.NativeUtil;

class PrivacyAgreeListener implements HJPrivacyAgreementDialog.OnClickListener {
    final HJBaseWrapper wrapper;

    static {
        // Runs once at class initialization, before any agree click can be delivered to an
        // instance.
        NativeUtil.classesInit0(12);
    }

    PrivacyAgreeListener(HJBaseWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public native void onClickAgree();
}
