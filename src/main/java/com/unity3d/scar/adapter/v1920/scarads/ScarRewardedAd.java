package com.unity3d.scar.adapter.v1920.scarads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.nmmedit.protect.NativeUtil;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v1920.signals.QueryInfoMetadata;

/**
 * Rewarded ad implementation for the v1920 SCAR adapter.
 */
public class ScarRewardedAd extends ScarAdBase {

  static {
    NativeUtil.classesInit0(443);
  }

  private RewardedAd _rewardedAd;
  private ScarRewardedAdListener _rewardedAdDelegate;

  public ScarRewardedAd(
      Context context,
      QueryInfoMetadata queryInfoMetadata,
      ScarAdMetadata scarAdMetadata,
      IAdsErrorHandler errorHandler,
      IScarRewardedAdListenerWrapper scarRewardedAdListenerWrapper) {
    super(context, scarAdMetadata, queryInfoMetadata, errorHandler);
    _rewardedAd = new RewardedAd(_context, _scarAdMetadata.getAdUnitId());
    _rewardedAdDelegate = new ScarRewardedAdListener(_rewardedAd, scarRewardedAdListenerWrapper);
  }

  @Override
  public native void loadAdInternal(IScarLoadListener loadListener, AdRequest adRequest);

  @Override
  public native void show(Activity activity);
}
