/*
 * Dialog button listener capturing a Context and a URL string; its click logic is native, and no
 * Java code in this class reads these fields.
 */
package com.soltaza;

import android.content.Context;
import android.content.DialogInterface;

import com.nmmedit.protect.NativeUtil;

class HJApi$3 implements DialogInterface.OnClickListener {
    final Context val$context;
    final String val$url;

    static {
        NativeUtil.classesInit0(615);
    }

    HJApi$3(Context context, String url) {
        this.val$context = context;
        this.val$url = url;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);
}
