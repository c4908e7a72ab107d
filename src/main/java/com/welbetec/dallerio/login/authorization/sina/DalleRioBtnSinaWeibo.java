/*
 * Starts the Sina Weibo login. The first time the shared key, secret and callback URL in
 * DalleRioAdstrack are empty, it fills them from the stored union config. It then asks
 * DialogFragmentHelper to show the authorization dialog, which reads those static fields. The
 * context must be an Activity, because it is cast to reach its fragment manager.
 */
package com.welbetec.dallerio.login.authorization.sina;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.bean.DalleRioUnionConfig;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

public class DalleRioBtnSinaWeibo {

	private static final String  TAG = "DalleRioGaeaBtnSinaweibo";

	public static void dalleRioGaeabtnsinaweibo(Context context, final IGaeaLoginCenterListener listener) {
		// Load the Sina app credentials from the local config when they are not set yet
		if (TextUtils.isEmpty(DalleRioAdstrack.sina_key)) {
			// The row is looked up by segment and the Sina channel. The lookup only runs while the
			// key is empty, so once it has been loaded, later calls skip the database.
			DalleRioUnionConfig config = DalleRioDBDao.getInstance(context).selectUnionConfig(
					com.welbetec.dallerio.base.android.adstrack.DalleRioUnionConfig.segment,
					com.welbetec.dallerio.base.android.adstrack.DalleRioUnionConfig.sina_channel);
			// With no stored row the fields stay empty, and the dialog is still shown.
			if (config != null) {
				DalleRioAdstrack.sina_key = config.getNumber1();
				DalleRioAdstrack.sina_secret = config.getNumber2();
				DalleRioAdstrack.sina_callbackurl = config.getNumber3();
			}
		}
		// A context that is not an Activity makes this cast throw ClassCastException.
		DialogFragmentHelper.showSinaHttpAuthorizationObject(((Activity)context).getFragmentManager(), true);
	}
}
