package com.welbetec.dallerio;

import android.app.Application;
import android.content.Context;

/**
 * Base application class of a game that carries the Gaea SDK.
 */
public class GaeaSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
