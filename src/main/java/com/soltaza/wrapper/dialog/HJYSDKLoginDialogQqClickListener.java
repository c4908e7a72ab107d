/*
 * Click listener tied to one login dialog, held in a final field; its onClick body is native.
 */
package com.soltaza.wrapper.dialog;

import android.view.View;

import com.nmmedit.protect.NativeUtil;

class HJYSDKLoginDialogQqClickListener implements View.OnClickListener {

    final HJYSDKLoginDialog loginDialog;

    static {
        NativeUtil.classesInit0(407);
    }

    HJYSDKLoginDialogQqClickListener(HJYSDKLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public native void onClick(View view);

}
