// Stand-in for the TopOn ad SDK's splash ad (an ad service, not rebuilt): a shown splash is a plain
// coloured block with the word AD, dismissed after 3 seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATSplashAd extends ATBaseAd {
    private final ATSplashAdListener mListener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        mListener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onLoaded() {
        mListener.onAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        mListener.onNoAdError(error);
    }

    public void show(Activity activity, ViewGroup container) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(48);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(200, 40, 90));
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onAdDismiss(new ATAdInfo(mPlacementId));
            }
        }, 3000);
    }
}
