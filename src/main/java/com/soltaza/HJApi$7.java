/*
 * View click listener, rather than a dialog listener, holding an EditText together with init info,
 * channel, Handler and Context. The click handler is native, so no Java code in this class reads
 * these values.
 */
package com.soltaza;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

class HJApi$7 implements View.OnClickListener {
    final EditText val$inputServer;
    final HJInitInfo val$initInfo;
    final String val$channel;
    final Handler val$handler;
    final Context val$context;

    static {
        NativeUtil.classesInit0(609);
    }

    HJApi$7(EditText inputServer, HJInitInfo initInfo, String channel, Handler handler, Context context) {
        this.val$inputServer = inputServer;
        this.val$initInfo = initInfo;
        this.val$channel = channel;
        this.val$handler = handler;
        this.val$context = context;
    }

    @Override
    public native void onClick(View view);

}
