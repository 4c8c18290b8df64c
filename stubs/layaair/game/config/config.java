// Stand-in for the LayaAir engine's settings (config.ini): key=value lines.
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config sInstance = new config();
    private final Properties mProperties = new Properties();

    public static config GetInstance() {
        return sInstance;
    }

    public void init(InputStream in) {
        try {
            mProperties.load(in);
        } catch (IOException e) {
            Log.e("config", "init failed", e);
        }
    }

    public String getProperty(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
