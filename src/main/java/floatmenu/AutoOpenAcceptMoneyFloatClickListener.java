package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles the packet keyword filter and the item's selected state.
 */
public final class AutoOpenAcceptMoneyFloatClickListener implements View.OnClickListener {

    public static final AutoOpenAcceptMoneyFloatClickListener INSTANCE = new AutoOpenAcceptMoneyFloatClickListener();

    private AutoOpenAcceptMoneyFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportFilterPacket(open);
        v.setSelected(open);
    }
}
