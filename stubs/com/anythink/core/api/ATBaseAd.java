// Stand-in for the TopOn ad SDK: what its full-screen ads share. An empty placement id fails to load,
// any other loads at once; callbacks come later on the main thread.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public abstract class ATBaseAd {
    protected final String mPlacementId;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean mReady;

    protected ATBaseAd(String placementId) {
        mPlacementId = placementId;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlacementId == null || mPlacementId.isEmpty()) {
                    onLoadFailed(new AdError("placement id is empty"));
                } else {
                    mReady = true;
                    onLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);
}
