package com.dorravik.arteam;

import android.content.Context;
import android.widget.TextView;

import com.nmmedit.protect.NativeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class emtHackLib {
    static {
        NativeUtil.classesInit0(366);
    }

    public native static emtHackLib getemtHackLib();

    public native void ExtractHacklib();

    public native static String getDataDirPath();

    private native static void copyFile(InputStream is, OutputStream os) throws IOException;

    public native static void extractFiles() throws IOException;

    public native static void extractLib() throws IOException;

    private static emtHackLib emtHackLib;

    public native static String[] GetFeatureList();

    public native static void CheckOverlayPermission(Context context);

    public native static boolean IsGameLibLoaded();

    public native static String k1();

    public native static String k2();

    public native static boolean k3();

    public native static String k4();

    public native static void m1(final String str);

    public native static long z1();

    public native static void x1(final String str);

    public native static void setCreditTitle(TextView view);

    public native static void setInfoTitle(TextView view);

    public native static void setSocialsTitle(TextView view);

    public native static String[] subMenuCredits();

    public native static String[] subMenuInfo();

    public native static String[] subMenuSocials();

    public native static void Init(Context context, TextView title, TextView subtitle);

    public native static void Changes(Context context, int Value, String File, int Offset, boolean Use, String Vn);

    public native static void Changes_Floats(Context context, int Value, String File, float Offset, boolean Use, String Vn);

    public native static String UnityGameID();
    public native static String UnityAdId();
    public native static String Icon();
    public native static String IconWebViewData();
    public native static String[] SettingsList();
    public native static int adsDelay();
    public native static boolean UnityTestMode();

    public emtHackLib() {
        emtHackLib = this;
        ExtractHacklib();
    }

    public static String s1;
    public static String s2;

}
