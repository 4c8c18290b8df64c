// Stand-in for the Reyun MobDNA SDK (risk-control token server): the token is the SHA-256, in hex,
// of the channel, oid, app key and the device's ANDROID_ID; "network error" with no active network.
package com.reyun.mobdna;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobMain {
    private static final MobMain sInstance = new MobMain();
    private Context mContext;
    private String mSeed;
    private RyInterface mCallback;

    public static MobMain getInstance() {
        return sInstance;
    }

    public boolean init(Context context, String channel, String oid, String appkey, RyInterface callback) {
        if (channel == null || channel.isEmpty() || oid == null || oid.isEmpty() || appkey == null || appkey.isEmpty()) {
            return false;
        }
        mContext = context;
        mSeed = channel + "|" + oid + "|" + appkey + "|";
        mCallback = callback;
        return true;
    }

    public void cc() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        final String answer = info == null || !info.isConnected() ? "network error" : token();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.callbak(answer);
            }
        });
    }

    private String token() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((mSeed + androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
