package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明的activity，承载第一次打开的服务条款，同意后由 DalleRioFirstOpenTerms 关闭
 */
public class DalleRioTransparentActivity extends Activity {

    public static DalleRioTransparentActivity ctx = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        DalleRioFirstOpenTerms.showFirstOpenTermsDialog(this, null);
    }
}
