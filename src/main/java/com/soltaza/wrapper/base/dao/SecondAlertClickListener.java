/*
 * A second HJAlertDialog click adapter with the same shape as FirstAlertClickListener. It differs
 * only in the index passed to classesInit0 and in its own native onClick().
 */
package com.soltaza.wrapper.base.dao;

import com.soltaza.wrapper.dialog.HJAlertDialog;
import com.nmmedit.protect.NativeUtil;

class SecondAlertClickListener implements HJAlertDialog.OnClickListener {
    final HJBaseWrapper wrapper;

    static {
        // Runs once at class initialization, before onClick() can be reached on any instance.
        NativeUtil.classesInit0(24);
    }

    SecondAlertClickListener(HJBaseWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public native void onClick();
}
