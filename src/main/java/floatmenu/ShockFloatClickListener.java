package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles the vibration notification and the item's selected state.
 */
public final class ShockFloatClickListener implements View.OnClickListener {

    public static final ShockFloatClickListener INSTANCE = new ShockFloatClickListener();

    private ShockFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // The selected state is the current value. Saving comes before the view flips.
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportShockNotify(open);
        v.setSelected(open);
    }
}
