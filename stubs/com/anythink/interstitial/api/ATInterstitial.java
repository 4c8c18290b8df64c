// Stand-in for the TopOn ad SDK's interstitial (an ad service, not rebuilt): a loaded ad is shown, then closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLoaded() {
        mListener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        mListener.onInterstitialAdLoadFail(error);
    }

    /**
     * Displays nothing and ignores activity; close fires right after show, whereas the real SDK
     * waits for the user.
     */
    public void show(Activity activity) {
        mReady = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ATAdInfo info = new ATAdInfo(mPlacementId);
                mListener.onInterstitialAdShow(info);
                mListener.onInterstitialAdClose(info);
            }
        });
    }
}
