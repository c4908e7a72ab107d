package com.dorravik.arteam;

import android.app.Activity;
import android.os.Bundle;

import com.nmmedit.protect.NativeUtil;

public class MainActivity extends Activity {
    static {
        NativeUtil.classesInit0(77);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);
}
