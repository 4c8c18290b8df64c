/*
 * Full-screen splash-ad screen. It loads the placement named by MainActivity.Topon_SplashAdId,
 * shows the ad in the layout's container once loaded, and finishes when the ad is dismissed or
 * none can be loaded.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.jiujiu.wsytk.game.R;

public class SplashAdShowActivity extends Activity {
    private ATSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        final FrameLayout container = (FrameLayout) findViewById(R.id.splash_ad_container);
        // The listener's callbacks use mSplashAd, so it is assigned before loadAd starts the
        // request.
        mSplashAd = new ATSplashAd(this, MainActivity.Topon_SplashAdId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                // Shown only after loading succeeds, into the container taken from the layout.
                mSplashAd.show(SplashAdShowActivity.this, container);
            }

            @Override
            public void onNoAdError(AdError errorCode) {
                Log.e("SplashAd", "onNoAdError:" + errorCode.getFullErrorInfo());
                // Without an ad, the screen closes at once, returning to the activity beneath.
                finish();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                finish();
            }
        });
        mSplashAd.loadAd();
    }
}
