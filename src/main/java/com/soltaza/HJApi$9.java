/*
 * Dialog button listener holding only a Handler, and its native onClick is the only code in this
 * class that could read it.
 */
package com.soltaza;

import android.content.DialogInterface;
import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

class HJApi$9 implements DialogInterface.OnClickListener {
    final Handler val$handler;

    static {
        NativeUtil.classesInit0(611);
    }

    HJApi$9(Handler handler){
        this.val$handler = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
