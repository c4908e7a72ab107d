/*
 * Dialog button listener carrying a message Bundle and a Handler; the click is implemented
 * natively, and no Java code in this class reads either field.
 */
package com.soltaza;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

class HJApi$2 implements DialogInterface.OnClickListener {
    final Bundle val$data;
    final Handler val$handler;

    static {
        NativeUtil.classesInit0(614);
    }

    HJApi$2(Bundle data, Handler handler) {
        this.val$data = data;
        this.val$handler = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
