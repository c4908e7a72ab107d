/*
 * Opens a bare activity whose content is an empty vertical LinearLayout and hands it to
 * DalleRioGaeaVersionManage with DalleRioAdstrack.latest_version. The instance is also stored in
 * the static ctx, which onDestroy does not clear. A back key press without repeat finishes the
 * activity.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.lib.log.GaeaLog;

public class DalleRioUpdateVersionActivity extends Activity
{
    static String TAG = "DalleRioUpdateVersionActivity";


    /**
     * Static handle to the newest instance created, set before the version manager is called so
     * other code can reach the activity through it.
     */
    public static DalleRioUpdateVersionActivity ctx = null;
    static boolean bCreated = false;

    LinearLayout layout;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GaeaLog.i(TAG, "DalleRioUpdateVersionActivity oncreate");

        // Guards re-entry while dalleRioVersionManage runs; the flag is reset right after that
        // call returns.
        if(bCreated) {
            return;
        }
        bCreated = true;

        ctx = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        GaeaLog.i(TAG, "new出来的透明的activity：" + this);
        GaeaLog.i(TAG, "new出来的透明的activity_context：" + ctx);

        DalleRioGaeaVersionManage.getInstance().dalleRioVersionManage(ctx, DalleRioAdstrack.latest_version);

        bCreated = false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag;
        // Key code 4 is KeyEvent.KEYCODE_BACK. Requiring a repeat count of 0 means the activity
        // finishes once per press, not on each auto-repeat while the key is held.
        if(keyCode == 4 && event.getRepeatCount() == 0)
        {
            finish();
            flag = true;
        } else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "called ondestroy");


    }
}
