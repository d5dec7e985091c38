package analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics once the user has accepted the privacy policy.
 */
public final class UmengHelper {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String CHANNEL = "official";

    private UmengHelper() {
    }

    /**
     * preInit is called before init. Per the class comment, call this only after the privacy
     * policy is accepted.
     */
    public static void init(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
