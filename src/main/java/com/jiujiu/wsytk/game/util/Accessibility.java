/*
 * Reads the system-wide accessibility setting and returns true only when it equals 1; an unset
 * value defaults to 0, which gives false.
 */
package com.jiujiu.wsytk.game.util;

import android.content.Context;
import android.provider.Settings;

public class Accessibility {
    public static boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }
}
