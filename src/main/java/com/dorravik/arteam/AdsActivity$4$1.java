package com.dorravik.arteam;

import com.nmmedit.protect.NativeUtil;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

class AdsActivity$4$1 implements IUnityAdsShowListener {
    final AdsActivity$4 this$0;

    static {
        NativeUtil.classesInit0(179);
    }

    AdsActivity$4$1(AdsActivity$4 loadListener) {
        this.this$0 = loadListener;
    }

    @Override
    public native void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    @Override
    public native void onUnityAdsShowStart(String placementId);

    @Override
    public native void onUnityAdsShowClick(String placementId);

    @Override
    public native void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
