// Stand-in for the TopOn ad SDK (an ad service, not rebuilt): it keeps the app id and key it is given.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static String sAppId = "";
    private static String sAppKey = "";

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static String getSDKVersionName() {
        return "stand-in 1.0";
    }

    public static void integrationChecking(Context context) {
        Log.i("anythink", "stand-in SDK: no ad network is integrated");
    }

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }
}
