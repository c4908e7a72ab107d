/*
 * Dialog button listener that captures a context, init info, channel, Handler, data Bundle and URL
 * string, the same parameter types HJApi.showUpdate takes. The click is left entirely to native
 * code.
 */
package com.soltaza;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

class HJApi$4 implements DialogInterface.OnClickListener  {
    final Context val$context;
    final HJInitInfo val$initInfo;
    final String val$channel;
    final Handler val$handler;
    final Bundle val$data;
    final String val$url;

    static {
        // Class-load step; it runs before the first native onClick.
        NativeUtil.classesInit0(616);
    }

    HJApi$4(Context context, HJInitInfo initInfo, String channel, Handler handler, Bundle data, String url) {
        this.val$context = context;
        this.val$initInfo = initInfo;
        this.val$channel = channel;
        this.val$handler = handler;
        this.val$data = data;
        this.val$url = url;
    }

    @Override
    public native void onClick(DialogInterface dialog, int which);

}
