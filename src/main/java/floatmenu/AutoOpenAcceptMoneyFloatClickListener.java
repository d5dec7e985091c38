package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.api.dto.HongbaoConfigDTO;
import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;
import com.ixmefen.hongbaotixingtools.view.dialog.VipNotifyDialog;

import app.concurrent.HongbaoConfigHolder;
import app.concurrent.UserSession;
import app.constants.AppConstants;

/**
 * Float menu item: toggles the packet keyword filter and the item's selected state. Turning it on
 * follows the settings screen's member rule; where that refuses, the member dialog shows.
 */
public final class AutoOpenAcceptMoneyFloatClickListener implements View.OnClickListener {

    public static final AutoOpenAcceptMoneyFloatClickListener INSTANCE = new AutoOpenAcceptMoneyFloatClickListener();

    private AutoOpenAcceptMoneyFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // The view's selected state holds the toggle's current value; it flips only after the
        // setting is saved.
        boolean open = !v.isSelected();
        HongbaoConfigDTO config = HongbaoConfigHolder.getInstance().getConfig();
        UserSession session = UserSession.getInstance();
        // Only turning on is gated, and active members always pass. For others, a null config, a
        // free quota below the threshold or no times left today shows the dialog instead.
        if (open && !session.isActive() && (config == null
                || Integer.valueOf(config.noVipDayFreeNumber) < AppConstants.freeFeatureThreshold()
                || session.getDayLimit().times <= 0)) {
            new VipNotifyDialog(v.getContext()).show();
            return;
        }
        ConfigHelper.getUpdater().supportFilterPacket(open);
        v.setSelected(open);
    }
}
