package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.weldeza.authorization.DalleRioBaiduAuthorization;

public class DalleRioBtnBaidu {
    private static final String TAG = "DalleRioBtnBaidu";

    /**
     * Stores the listener globally before starting Baidu login, so later callbacks reach the
     * caller; context must be an Activity or the cast throws.
     */
    public static void DalleRioGaeabtnBaidu(Context context, DalleRio.IGaeaLoginCenterListener gaea_iGaeaLoginCenterListener) {

        DalleRio.iGaeaLoginCenterListener = gaea_iGaeaLoginCenterListener;
        DalleRioBaiduAuthorization.gaeaBaiduLogin((Activity) context,gaea_iGaeaLoginCenterListener);

    }


}
