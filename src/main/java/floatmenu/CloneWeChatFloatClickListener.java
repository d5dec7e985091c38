package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles going back to the home screen after a packet and the item's selected state.
 */
public final class CloneWeChatFloatClickListener implements View.OnClickListener {

    public static final CloneWeChatFloatClickListener INSTANCE = new CloneWeChatFloatClickListener();

    private CloneWeChatFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // Flips from the view's selected state and saves first, so the view always matches the
        // stored setting.
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportBackToHomeAction(open);
        v.setSelected(open);
    }
}
