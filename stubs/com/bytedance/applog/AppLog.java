// Stand-in for the ByteDance AppLog SDK: an OpenUdid made once per install, and page events in the log.
package com.bytedance.applog;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AppLog {
    public static String getOpenUdid() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("applog", Context.MODE_PRIVATE);
        String udid = prefs.getString("openudid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString("openudid", udid).apply();
        }
        return udid;
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause " + context.getClass().getName());
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume " + context.getClass().getName());
    }
}
