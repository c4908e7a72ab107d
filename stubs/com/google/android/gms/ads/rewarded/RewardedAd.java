/* Stand-in for Google Mobile Ads' rewarded ad (not served); the ad service is not rebuilt. */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }
}
