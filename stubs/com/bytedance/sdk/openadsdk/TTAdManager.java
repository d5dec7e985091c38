// Stand-in for the Pangle/CSJ ad SDK's manager: hands out ad loaders that never find an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
