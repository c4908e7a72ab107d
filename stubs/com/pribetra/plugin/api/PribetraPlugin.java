/*
 * Stand-in for the payment plugin library (com.pribetra.plugin.api.PribetraPlugin and its pay
 * screen), which is not part of this project. pay(activity, "tokenId,agentId,billNo,payType")
 * opens the plugin's pay screen (PribetraPayActivity) for a result; the screen answers the caller
 * with result code 4128 and the extra "respCode": "-1" (not paid) unless a test sets `paid`, then
 * "01" (paid). A request without its four fields is answered "-1".
 */
package com.pribetra.plugin.api;

import android.app.Activity;
import android.content.Intent;

public class PribetraPlugin {
    public static boolean paid;

    public static void pay(Activity activity, String params) {
        activity.startActivityForResult(new Intent(activity, PribetraPayActivity.class).putExtra("params", params), 4128);
    }
}
