/*
 * Opens the Sina Weibo sign-in dialog after making sure the Sina key, secret and callback URL are
 * loaded. On the first call, while DalleRioAdstrack.sina_key is null, it copies those three values
 * from the local union-config table into static fields of DalleRioAdstrack. It then stores the
 * listener globally and shows the dialog.
 */
package com.weldeza.authorization.DalleRioGaeaBtn;

import android.app.Activity;
import android.content.Context;

import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.weldeza.authorization.sina.DalleRioSinaHttpAuthorizationObject;

import java.util.HashMap;

public class DalleRioGaeaBtnSinaWeibo {
	private static final String TAG = "DalleRioGaeaBtnSinaweibo";
    public static void dalleRioGaeabtnsinaweibo(Context context,DalleRio.IGaeaLoginCenterListener gaea_iGaeaLoginCenterListener) {
        // Once sina_key is set, later calls skip the database read and reuse the cached static
        // values.
        if(DalleRioAdstrack.sina_key==null){
            // When isNoUnionConfigColumn reports true, the method returns without showing the Sina dialog
            // and without setting the listener.
            if(!DalleRio.db.isNoUnionConfigColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.sina_channel)){
                HashMap map = DalleRio.db.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,DalleRioUnionConfig.sina_channel);
                // Columns "number1", "number2" and "number3" hold the key, the secret and the
                // callback URL, in that order.
                DalleRioAdstrack.sina_key = map.get("number1").toString();
                DalleRioAdstrack.sina_secret = map.get("number2").toString();
                DalleRioAdstrack.sina_callbackurl = map.get("number3").toString();
                DalleRioLogUtil.i(TAG,"从数据库取sina数据："+map.get("number1").toString());
                // The secret is never logged; only a masked placeholder is written.
                DalleRioLogUtil.i(TAG, "从数据库取sina数据：******");
                DalleRioLogUtil.i(TAG, "从数据库取sina数据：" + map.get("number3").toString());
            }else {
                return;
            }
        }
        DalleRio.iGaeaLoginCenterListener = gaea_iGaeaLoginCenterListener;
        // context must be an Activity, or the cast throws ClassCastException.
        new DalleRioSinaHttpAuthorizationObject((Activity) context,gaea_iGaeaLoginCenterListener).show();
    }
}
