/* Stand-in for the Unity SCAR adapter's rewarded-ad listener type (not served). */
package com.unity3d.scar.adapter.common;

public interface IScarRewardedAdListenerWrapper {
}
