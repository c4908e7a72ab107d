/*
 * Dialog button listener that stores a data Bundle with the context, init info, channel and
 * Handler, matching the parameter types of HJApi.showNotice and showRedownload. Its click runs in
 * native code.
 */
package com.soltaza;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

class HJApi$5 implements DialogInterface.OnClickListener {
    final Bundle val$data;
    final Context val$context;
    final HJInitInfo val$initInfo;
    final String val$channel;
    final Handler val$handler;

    static {
        // Runs when the class loads, ahead of any native onClick.
        NativeUtil.classesInit0(618);
    }

    HJApi$5(Bundle data, Context context, HJInitInfo initInfo, String channel, Handler handler) {
        this.val$data = data;
        this.val$context = context;
        this.val$initInfo = initInfo;
        this.val$channel = channel;
        this.val$handler = handler;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);

}
