package com.dorravik.arteam;

import android.app.Activity;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.nmmedit.protect.NativeUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class AdsActivity extends AppCompatActivity implements IUnityAdsInitializationListener {
    private static final String TAG = "AdsActivity";

    // A static activity so it can be used later without re-entering the class
    private static Activity mainActivity;

    // Unity game ID
    private String unityGameID = "";

    // Ad unit ID from Unity
    private String adUnitId = "";

    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        static {
            NativeUtil.classesInit0(552);
        }

        @Override
        public native void onUnityAdsAdLoaded(String placementId);

        @Override
        public native void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String
            message);
    };

    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        static {
            NativeUtil.classesInit0(553);
        }

        @Override
        public native void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

        @Override
        public native void onUnityAdsShowStart(String placementId);

        @Override
        public native void onUnityAdsShowClick(String placementId);

        @Override
        public native void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
    };

    // Registers the native bodies of this class's methods
    static {
        NativeUtil.classesInit0(684);
    }

    // Accessors used by the listener classes
    static Activity access$000() {
        return mainActivity;
    }

    static String access$100(AdsActivity activity) {
        return activity.adUnitId;
    }

    static IUnityAdsShowListener access$200(AdsActivity activity) {
        return activity.showListener;
    }

    static int access$300(AdsActivity activity) {
        return activity.adDelay;
    }

    public native void proxyStart(Activity activity);

    public native void preLoadValues();

    public static native void proxyShowAd();

    // Method signature from Unity Ads listener
    @Override
    public native void onInitializationComplete();

    // Method signature from Unity Ads listener
    @Override
    public native void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);

    Handler handler = new Handler();
    Runnable runnable;
    private int adDelay;

    public native void DisplayInterstitialAd();
}
