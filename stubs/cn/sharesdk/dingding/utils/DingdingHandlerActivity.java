/*
 * Stand-in for ShareSDK's Dingding callback activity (cn.sharesdk.dingding.utils.DingdingHandlerActivity).
 * Dingding starts it with the share result; with no ShareSDK here to pass it to, it closes.
 */
package cn.sharesdk.dingding.utils;

import android.app.Activity;
import android.os.Bundle;

public class DingdingHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
