/*
 * Stores payment info with init info, channel and Handler for a native run(). Because run()
 * returns void, any result can come back only through side effects such as the Handler.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.nmmedit.protect.NativeUtil;

public class GetOrderIdThread implements Runnable {

    private HJInitInfo initInfo;
    private HJPayInfo pay;
    private Handler handler;
    private String channel;

    static {
        NativeUtil.classesInit0(33);
    }

    public GetOrderIdThread(HJPayInfo pay, HJInitInfo initInfo, String channel, Handler handler) {
        this.pay = pay;
        this.initInfo = initInfo;
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public native void run();
}
