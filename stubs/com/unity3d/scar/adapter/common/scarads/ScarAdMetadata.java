/* Stand-in for the Unity SCAR adapter's ad metadata (not served): the ad unit it names. */
package com.unity3d.scar.adapter.common.scarads;

public class ScarAdMetadata {
    private final String adUnitId;

    public ScarAdMetadata(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
