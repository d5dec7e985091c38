/*
 * Sets the status bar color of an activity's window through Window.setStatusBarColor, which exists
 * from API 21.
 */
package statusbar;

import android.app.Activity;

public final class WindowUtils {

    private WindowUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
