/* Stand-in for Google Mobile Ads' ad request (not served); the ad service is not rebuilt. */
package com.google.android.gms.ads;

public class AdRequest {
}
