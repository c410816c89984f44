/*
 * Stand-in for the Ln logger that RoboSpice ships (roboguice.util.temp.Ln; not served from Maven
 * Central): a logging level, and the error log that SpiceManager writes for a failed request.
 */
package roboguice.util.temp;

import android.util.Log;

public final class Ln {

    private static final Config CONFIG = new Config();

    private Ln() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Throwable t, String message) {
        if (CONFIG.loggingLevel <= Log.ERROR) {
            Log.e("RoboSpice", message, t);
        }
    }

    public static class Config {
        private int loggingLevel = Log.VERBOSE;

        public void setLoggingLevel(int level) {
            loggingLevel = level;
        }
    }
}
