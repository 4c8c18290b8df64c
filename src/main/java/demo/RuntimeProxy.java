/*
 * Implements the engine's plugin runtime proxy interface and stores the activity it is given.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
