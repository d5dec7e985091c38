// Stand-in for the Pangle/CSJ (GroMore) ad SDK, which no registry serves: it loads no ads and
// answers every request with "no ad".
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
