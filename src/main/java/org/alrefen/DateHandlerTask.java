package org.alrefen;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

import java.util.Date;

class DateHandlerTask implements Runnable {

    static {
        NativeUtil.classesInit0(452);
    }

    final Date date;
    final Handler handler;

    DateHandlerTask(Date aDate, Handler aHandler) {
        date = aDate;
        handler = aHandler;
    }

    @Override
    public native void run();
}
