/*
 * Dialog button listener keeping a boolean force-update flag and a Handler, both read only by its
 * native onClick; the flag has the boolean type that HJApi.access$000 accepts.
 */
package com.soltaza;

import android.content.DialogInterface;
import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

class HJApi$6 implements DialogInterface.OnClickListener {
    final boolean val$isForceUpdate;
    final Handler val$handler;

    static {
        NativeUtil.classesInit0(619);
    }

    HJApi$6(boolean isForceUpdate, Handler handler) {
        this.val$isForceUpdate = isForceUpdate;
        this.val$handler = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);

}
