/*
 * Stand-in for ShareSDK's Yixin callback activity (cn.sharesdk.yixin.utils.YixinHandlerActivity).
 * Yixin starts it with the share result; with no ShareSDK here it hands the subclass a message
 * and closes.
 */
package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

public class YixinHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onReceiveMessageFromYX(new YXMessage());
        finish();
    }

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
