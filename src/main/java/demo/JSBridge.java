/*
 * Lets script code hide the splash dialog. mMainActivity must be set before hideSplash is called,
 * or the call throws.
 */
package demo;

public class JSBridge {
    public static MainActivity mMainActivity;

    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }
}
