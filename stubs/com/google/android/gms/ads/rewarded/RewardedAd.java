/* Stand-in for Google Mobile Ads' rewarded ad (not served): the ad unit it is made for. */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

public class RewardedAd {
    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }
}
