/*
 * Stand-in for ShareSDK's Alipay callback activity (cn.sharesdk.alipay.utils.AlipayHandlerActivity).
 * Alipay starts it with the share result; with no ShareSDK here to pass it to, it closes.
 */
package cn.sharesdk.alipay.utils;

import android.app.Activity;
import android.os.Bundle;

public class AlipayHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
