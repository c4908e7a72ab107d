/*
 * Broadcast receiver hook: the platform calls onReceive with the delivering context and the
 * matched intent.
 */
package com.dallerio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GaeaADReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }


}
