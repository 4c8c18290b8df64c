// Stand-in for the LayaAir engine (a whole engine, not rebuilt): the game's view is a plain
// View of one solid colour standing for the rendered game; pause, resume and destroy mark its state.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<String, String>();
    private IPluginRuntimeProxy mProxy;
    private View mView;
    private String mState = "created";

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        mView = new View(mContext);
        mView.setBackgroundColor(Color.rgb(34, 110, 60));
        mark("init " + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        mark("paused");
    }

    @Override
    public void game_plugin_onResume() {
        mark("resumed");
    }

    @Override
    public void game_plugin_onDestory() {
        mark("destroyed");
    }

    private void mark(String state) {
        mState = state;
        Log.i("GameEngine", state);
    }
}
