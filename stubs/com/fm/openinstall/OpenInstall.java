// Stand-in for the OpenInstall SDK (install attribution server): the install's channel and data are kept
// where the server would keep them, here the app's SharedPreferences file "openinstall"; a wake-up
// carries them as the query parameters "channel" and "data" of the intent's data URI.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void reportRegister() {
        Log.i("OpenInstall", "reportRegister");
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        SharedPreferences prefs = sContext.getSharedPreferences("openinstall", Context.MODE_PRIVATE);
        final AppData data = new AppData(prefs.getString("channel", ""), prefs.getString("data", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(data);
            }
        });
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        adapter.onWakeUp(new AppData(uri.getQueryParameter("channel"), uri.getQueryParameter("data")));
    }
}
