package permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw floating windows over other apps.
 */
public final class FloatWindowPermission {

    private FloatWindowPermission() {
    }

    public static boolean check(Context context) {
        // Before Android 6.0, this permission is granted at install, so it always counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
