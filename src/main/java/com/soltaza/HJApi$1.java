/*
 * Holds a force-update flag and a Handler for a dialog button; the click itself runs in native
 * code.
 */
package com.soltaza;

import android.content.DialogInterface;
import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

// 类名与字段名由原生代码按名称查找
class HJApi$1 implements DialogInterface.OnClickListener {
    final int val$isForceUpdate;
    final Handler val$handler;

    static {
        // Runs at class load, so it always precedes the first native onClick call.
        NativeUtil.classesInit0(613);
    }

    HJApi$1(int isForceUpdate, Handler handler){
        this.val$isForceUpdate = isForceUpdate;
        this.val$handler = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);

}
