/* Stand-in for the Unity SCAR adapter's v1950 ad base class (not served): keeps what subclasses read. */
package com.unity3d.scar.adapter.v1950.scarads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v1950.signals.QueryInfoMetadata;

public abstract class ScarAdBase {
    protected Context _context;
    protected ScarAdMetadata _scarAdMetadata;

    public ScarAdBase(Context context, ScarAdMetadata scarAdMetadata, QueryInfoMetadata queryInfoMetadata, IAdsErrorHandler adsErrorHandler) {
        _context = context;
        _scarAdMetadata = scarAdMetadata;
    }

    public abstract void loadAdInternal(IScarLoadListener loadListener, AdRequest adRequest);

    public abstract void show(Activity activity);
}
