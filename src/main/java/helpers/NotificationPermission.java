package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * The notification-listener access the app needs to see WeChat and QQ notifications.
 */
public final class NotificationPermission {

    private NotificationPermission() {
    }

    public static boolean check(Context context) {
        // Access counts as granted when this package is among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens the system screen where the user grants it.
     */
    public static void request(Activity activity) {
        // No result comes back, so check() has to be called again after the user returns.
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
