// Stand-in for the TopOn ad SDK's reward video (an ad service, not rebuilt): an empty placement id fails
// to load; a loaded ad plays through at once. Callbacks come later on the main thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String mPlacementId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlacementId == null || mPlacementId.isEmpty()) {
                    mListener.onRewardedVideoAdFailed(new AdError("placement id is empty"));
                } else {
                    mReady = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(final Activity activity) {
        mReady = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ATAdInfo info = new ATAdInfo(mPlacementId);
                if (activity.isFinishing()) {
                    mListener.onRewardedVideoAdPlayFailed(new AdError("activity is finishing"), info);
                    return;
                }
                mListener.onRewardedVideoAdPlayStart(info);
                mListener.onReward(info);
                mListener.onRewardedVideoAdPlayEnd(info);
                mListener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
