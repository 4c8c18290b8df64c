// Stand-in for the LayaAir engine's bridge to the game's JS: a script handed to the game is written to the log (tag "ConchJNI").
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
