package dialogs;

import android.app.Dialog;
import android.content.Context;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Asks a first-time user to accept the user agreement and privacy policy before the app starts.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back and outside taps cannot skip the agreement.
        setCancelable(false);
    }
}
