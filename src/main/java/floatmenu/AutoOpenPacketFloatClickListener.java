package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles opening packets automatically and the item's selected state.
 */
public final class AutoOpenPacketFloatClickListener implements View.OnClickListener {

    public static final AutoOpenPacketFloatClickListener INSTANCE = new AutoOpenPacketFloatClickListener();

    private AutoOpenPacketFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // The selected state is the current value. The setting is saved before the view flips to
        // match it.
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportAutoOpenEnvelops(open);
        v.setSelected(open);
    }
}
