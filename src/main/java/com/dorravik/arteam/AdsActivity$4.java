package com.dorravik.arteam;

import com.nmmedit.protect.NativeUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

class AdsActivity$4 implements IUnityAdsLoadListener {
    static {
        NativeUtil.classesInit0(557);
    }

    AdsActivity$4() {
    }

    @Override
    public native void onUnityAdsAdLoaded(String placementId);

    @Override
    public native void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
