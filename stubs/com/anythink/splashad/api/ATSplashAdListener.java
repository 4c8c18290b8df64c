// Stand-in for the TopOn ad SDK's splash ad listener.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded();

    void onNoAdError(AdError errorCode);

    void onAdDismiss(ATAdInfo entity);
}
