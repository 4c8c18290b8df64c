// Stand-in for the TopOn ad SDK's reward video (an ad service, not rebuilt): a loaded ad plays through
// at once, or fails to play on a finishing activity.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLoaded() {
        mListener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        mListener.onRewardedVideoAdFailed(error);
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
