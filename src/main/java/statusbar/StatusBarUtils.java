package statusbar;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Dark status bar icons, for the screens' light title bars.
     */
    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps the system UI flags that are already set. The flag takes effect from API 23.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
