// Stand-in for the Pangle/CSJ ad SDK's ad loader: every load answers "no ad" through onError.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {

    public static final int NO_AD = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // Calls back at once, inside the load, unlike the SDK, which answers after a network
        // request.
        listener.onError(NO_AD, "no ad");
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        listener.onError(NO_AD, "no ad");
    }
}
