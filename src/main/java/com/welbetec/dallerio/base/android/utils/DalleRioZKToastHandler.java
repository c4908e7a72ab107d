/*
 * Runs each queued toast show on the main thread by calling show() on the toast carried as the
 * message object.
 */
package com.welbetec.dallerio.base.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DalleRioZKToastHandler extends Handler {
    DalleRioZKToastHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        DalleRioZKGaeaToast toast = (DalleRioZKGaeaToast) msg.obj;
        toast.show();
    }
}
