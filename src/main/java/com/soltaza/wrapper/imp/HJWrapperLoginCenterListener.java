/*
 * Login-center callback bound to one wrapper; a success carries an open ID, a token and a platform
 * name, while an error carries a message, a bind value and the platform.
 */
package com.soltaza.wrapper.imp;

import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.nmmedit.protect.NativeUtil;

class HJWrapperLoginCenterListener implements IGaeaLoginCenterListener {

    final HJWrapper wrapper;

    static {
        NativeUtil.classesInit0(56);
    }

    HJWrapperLoginCenterListener(HJWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public native void onSuccess(String channelOpenId, String token, String thirdPlatform);

    @Override
    public native void onError(String errorMsg, String bind, String thirdPlatform);

}
