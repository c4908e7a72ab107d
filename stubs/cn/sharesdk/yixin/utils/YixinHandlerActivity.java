/*
 * Stand-in for ShareSDK's Yixin callback activity (cn.sharesdk.yixin.utils.YixinHandlerActivity).
 * Yixin starts it with the share result; with no ShareSDK here to read it into a YXMessage for
 * onReceiveMessageFromYX, it closes.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
