package app.helpers

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import app.constants.AppConstants

/**
 * Reads the installed versions of this app and of WeChat, which the plugin and WeChat UI states
 * are built from.
 */
object AppVersionHelper {

    /**
     * Null when this package can't be read.
     */
    fun fetch(context: Context): PackageInfo? = packageInfo(context, context.packageName)

    /** The app's version code, or 0 when it can't be read. */
    fun versionCode(info: PackageInfo?): Long = if (info == null) 0L else PackageInfoCompat.getLongVersionCode(info)

    /**
     * Null when WeChat is not installed.
     */
    fun fetchWechatUi(context: Context): PackageInfo? =
        packageInfo(context, AppConstants.getWechatPackageName())

    /** WeChat's version name, or null when WeChat is not installed. */
    fun wechatVersionName(info: PackageInfo?): String? = info?.versionName

    private fun packageInfo(context: Context, packageName: String): PackageInfo? =
        try {
            // Flags 0 fill only the basic fields, such as versionName and the version code.
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is an expected case, so it gives null rather than an error.
            null
        }
}
