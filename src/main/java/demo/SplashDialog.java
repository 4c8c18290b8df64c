/*
 * Full-screen splash dialog with no title bar, showing the splash layout. showSplash and
 * dismissSplash wrap show and dismiss.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

import com.jiujiu.wsytk.game.R;

public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        // Back and outside touches cannot close it, so code must call dismissSplash.
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
