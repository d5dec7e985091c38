package ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The banner of the mediation (GroMore) ad network; it loads through the same ad SDK.
 */
public class HongBaoMediationBannerADView extends HongBaoBannerADView {

    public HongBaoMediationBannerADView(Context context, ViewGroup container) {
        // The loader is built from the shared SDK manager with this context.
        super(context, AdSdk.getInstance().createAdNative(context), container);
    }
}
