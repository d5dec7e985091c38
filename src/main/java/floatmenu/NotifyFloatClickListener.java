package floatmenu;

import android.view.View;

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper;

/**
 * Float menu item: toggles the sound notification and the item's selected state.
 */
public final class NotifyFloatClickListener implements View.OnClickListener {

    public static final NotifyFloatClickListener INSTANCE = new NotifyFloatClickListener();

    private NotifyFloatClickListener() {
    }

    @Override
    public void onClick(View v) {
        // The selected state is the current value. Saving comes before the view flips.
        boolean open = !v.isSelected();
        ConfigHelper.getUpdater().supportSoundNotify(open);
        v.setSelected(open);
    }
}
