// Stand-in for the MSA OAID SDK, whose certificate is a licence: no certificate is valid here,
// so InitCert refuses and InitSdk returns an error code without calling the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_CERT_ERROR = -1;

    public static boolean InitCert(Context context, String cert) {
        Log.w("MdidSdkHelper", "certificate refused");
        return false;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_CERT_ERROR;
    }
}
