package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles opening one's own packets and the item's selected state.
 */
public final class CloneQQFloatClickListener implements View.OnClickListener {

    public static final CloneQQFloatClickListener INSTANCE = new CloneQQFloatClickListener();

    private CloneQQFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // Flips from the view's selected state and saves first, so the view and the stored setting
        // stay in step.
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportGetSelfPacket(open);
        v.setSelected(open);
    }
}
