package com.weldeza.authorization.DalleRioGaeaBtn;

import android.content.Context;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.login.authorization.baidu.DalleRioBaiduAuthorization;

public class DalleRioBtnBaidu {
    private static final String TAG = "DalleRioBtnBaidu";

    /**
     * Stores the listener globally before starting Baidu login, so later callbacks reach the
     * caller; the sign-in opens on DalleRio.CONTEXT (the activity given to DalleRio.init), not on context.
     */
    public static void DalleRioGaeabtnBaidu(Context context, IGaeaLoginCenterListener gaea_iGaeaLoginCenterListener) {

        DalleRio.iGaeaLoginCenterListener = gaea_iGaeaLoginCenterListener;
        DalleRioBaiduAuthorization.gaeaBaiduLogin();

    }


}
