/*
 * Stand-in for the Baidu OAuth SDK's helper (com.baidu.api.Util); the Baidu SDK is not served.
 */
package com.baidu.api;

import android.util.Log;

public class Util {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
