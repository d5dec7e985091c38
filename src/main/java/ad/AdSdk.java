package ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK's manager.
 */
public final class AdSdk {

    private AdSdk() {
    }

    /**
     * Each call asks the SDK for its manager; nothing is cached here.
     */
    public static TTAdManager getInstance() {
        return TTAdSdk.getAdManager();
    }
}
