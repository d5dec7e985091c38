package app.constants;

import android.os.Build;

/**
 * Preference keys, intent extra keys and fixed values shared by the app.
 */
public final class AppConstants {

    private AppConstants() {
    }

    // ---------------- preference keys ----------------

    public static String userKey() {
        return "user_info";
    }

    public static String hongbaoConfigKey() {
        return "hongbao_config";
    }

    public static String vipConfigKey() {
        return "vip_config";
    }

    public static String proxyConfigKey() {
        return "proxy_config";
    }

    public static String proxyInfoKey() {
        return "proxy_info";
    }

    public static String dayLimitKey() {
        return "day_limit";
    }

    public static String getNoticeKey() {
        return "server_notice";
    }

    public static String getPrivacyCheckedKey() {
        return "privacy_checked";
    }

    public static String getTabTitleKey() {
        return "wechat_tab_title";
    }

    public static String voiceNameKey() {
        return "voice_name";
    }

    public static String voiceResIdKey() {
        return "voice_res_id";
    }

    // ---------------- intent extra keys ----------------

    /**
     * Boolean extra: for the agreement screen true means the user agreement, false the privacy
     * policy.
     */
    public static String getIntentFlagKey() {
        return "intent_flag";
    }

    public static String payMoneyExtraKey() {
        return "money_pay";
    }

    public static String proxyCodeExtraKey() {
        return "proxy_code";
    }

    /**
     * Separates the money from the share code in a WeChat Pay request's extData.
     */
    public static String extDataSeparator() {
        // Neither the money nor the share code may contain "#", or splitting gives more than two
        // pieces.
        return "#";
    }

    // ---------------- values ----------------

    /**
     * Red packets a non-member may have opened for free each day.
     */
    public static int defaultDayLimitTimes() {
        return 5;
    }

    /**
     * The server's daily free number from which non-members may use member features while they
     * have free uses left.
     */
    public static int freeFeatureThreshold() {
        return 1;
    }

    /**
     * The three delay-mode values are stored and compared as ints, so they must stay distinct.
     */
    public static int delayModelNone() {
        return 0;
    }

    public static int delayModelRandom() {
        return 1;
    }

    public static int delayModelFixation() {
        return 2;
    }

    public static int getDelayedMessageWhat() {
        // The what code of delayed Handler messages. Keep it unique among messages sent to the
        // same Handler.
        return 1001;
    }

    public static String getWechatPackageName() {
        return "com.tencent.mm";
    }

    public static String getQqPackageName() {
        return "com.tencent.mobileqq";
    }

    public static String getDeviceInfo() {
        // For example, a device of brand B and model M on Android 13 gives "B M Android 13".
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
