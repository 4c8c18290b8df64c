// Stand-in for the TopOn ad SDK's banner (an ad service, not rebuilt): a loaded banner is a plain
// coloured block with the word AD in it. Callbacks come later on the main thread.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPlacementId == null || mPlacementId.isEmpty()) {
                    mListener.onBannerFailed(new AdError("placement id is empty"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("AD");
                ad.setTextColor(Color.BLACK);
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.rgb(255, 200, 60));
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mListener.onBannerLoaded();
            }
        });
    }
}
