package ad;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads a banner ad into a container; the container stays empty when there is no ad.
 */
public class HongBaoBannerADView implements TTAdNative.NativeExpressAdListener {

    public final Context context;
    public final TTAdNative adNative;
    public final ViewGroup container;
    public TTNativeExpressAd ad;

    public HongBaoBannerADView(Context context, TTAdNative adNative, ViewGroup container) {
        this.context = context;
        this.adNative = adNative;
        this.container = container;
    }

    /**
     * Width and height are in dp, the size the SDK lays the banner out in. The result comes back
     * to this object as the listener.
     */
    public void loadAd(String codeId, int widthDp, int heightDp) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        adNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // On failure the container is emptied, so no earlier banner stays on screen.
        container.removeAllViews();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null result leaves the banner already shown in place.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // The previous ad is destroyed and its view removed before the new one goes in, so the
        // container holds one banner at most. Only the first ad of the list is used.
        destroy();
        ad = ads.get(0);
        container.addView(ad.getExpressAdView());
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        container.removeAllViews();
    }
}
