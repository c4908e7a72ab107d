package org.alrefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.nmmedit.protect.NativeUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.alrefen.menu.Menu;

public class Muffinator {

    static {
        NativeUtil.classesInit0(299);
    }

    static {
        System.loadLibrary("xg4");
    }

    public static native boolean IsGameLibLoaded();

    public static native String Icon();

    public static native String IconWebViewData();

    public static native String[] GetFeatureList();

    public static native String[] SettingsList();

    public static native void Changes(Context context, int feature, String featureName, int value, boolean bool, String str);

    public static native void Init(Context context, @SuppressLint("UseSwitchCompatOrMaterialCode") TextView text, TextView textWait);

    private static native boolean isNotInGame();

    private static native void Thread();

    @SuppressLint("SdCardPath")
    public static native void Start(Context context);

    @SuppressLint("SdCardPath")
    public static native void StartWithoutPermission(Context context);

    public static native void StartMenu(Context context);

    public static native void Muffix(Context context);

    public static native void CheckOverlayPermission(Context context);

    @SuppressLint("QueryPermissionsNeeded")
    public static native void onMuffix(Context context, Intent intent);

    @SuppressLint("StaticFieldLeak")
    private static Menu menu;

    @SuppressLint("QueryPermissionsNeeded")
    public static native Object processInvoke(Method method, Object[] objects);

    private static InvocationHandler myInvocationHandler = new InvocationHandler() {
        static {
            NativeUtil.classesInit0(453);
        }

        @Override
        public native Object invoke(final Object o, final Method method, final Object[] objects);
    };
}
