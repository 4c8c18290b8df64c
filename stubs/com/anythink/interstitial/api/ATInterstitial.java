// Stand-in for the TopOn ad SDK's interstitial (an ad service, not rebuilt): an empty placement id fails
// to load; a loaded ad is shown, then closed. Callbacks come later on the main thread.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String mPlacementId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlacementId == null || mPlacementId.isEmpty()) {
                    mListener.onInterstitialAdLoadFail(new AdError("placement id is empty"));
                } else {
                    mReady = true;
                    mListener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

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
