package app.helpers;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Logged at info level under the caller's tag. Nothing is filtered by build type here.
     */
    public static void infoTagged(String tag, String message) {
        Log.i(tag, message);
    }
}
