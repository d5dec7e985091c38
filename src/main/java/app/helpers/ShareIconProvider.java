package app.helpers;

import android.content.pm.PackageManager;
import android.os.Build;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;

/**
 * Facts about the device and this app that are shown, shared or sent to the server.
 */
public final class ShareIconProvider {

    private ShareIconProvider() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersionName() {
        try {
            return RpApplication.appContext().getPackageManager()
                    .getPackageInfo(RpApplication.appContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package info can't be read, so callers always get a string.
            return "";
        }
    }

    /**
     * Tags text the app sends to the server with the app and its version.
     */
    public static String getAppTag() {
        // The name comes from resources and the version from the package. An unreadable version
        // leaves just " V".
        return "[" + RpApplication.appContext().getString(R.string.app_name) + " V" + getVersionName();
    }

    public static String getIconUrl() {
        // server_url must end with "/", as the path is appended directly.
        return RpApplication.appContext().getString(R.string.server_url) + "app/icon.png";
    }
}
