/*
 * Shows toasts either from a given context or, for showToastApp, from the application context,
 * with long duration unless one is passed.
 */
package app.helpers;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ixmefen.hongbaotixingtools.RpApplication;

import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;

/**
 * Toast helpers.
 */
public final class ToastUtil {
   
    public static final ToastUtil INSTANCE = new ToastUtil();

    /**
     * msg is a string resource id that Toast resolves itself, not literal text.
     */
    @JvmStatic
    public static final void showToastRes(@NotNull Context context, @StringRes int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @JvmStatic
    public static final void showToast( @NotNull Context context, @NotNull String msg ) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * duration is passed straight to Toast, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @JvmStatic
    public static final void showToastWithDuration(@NotNull Context context, @NotNull String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * Uses the application context, so it can be called where no Activity is at hand.
     */
    @JvmStatic
    public static final void showToastApp(@NotNull String msg) {
        Toast.makeText(RpApplication.appContext(), msg, Toast.LENGTH_LONG).show();
    }

}
