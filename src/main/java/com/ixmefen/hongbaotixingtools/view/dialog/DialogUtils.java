/*
 * Builds two-button dialogs from the dialog_two_button layout in the dialog style. Both update
 * variants only compose a title and pass it on to createDialog. bind wires each button so that a
 * tap first dismisses the dialog and then runs the button's listener, if one was given.
 */
package com.ixmefen.hongbaotixingtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;

/**
 * Two-button dialogs: a button runs its listener, if any, and closes the dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(). A null listener
     * leaves its button only closing the dialog.
     */
    public static Dialog createDialog(Context context, String title, String message, String cancelText, String okText,
                                      View.OnClickListener okListener, View.OnClickListener cancelListener,
                                      boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(message);
        bind(dialog, view.findViewById(R.id.dialog_cancel), cancelText, cancelListener);
        bind(dialog, view.findViewById(R.id.dialog_ok), okText, okListener);
        dialog.setContentView(view);
        // With cancelable false, neither the back key nor a tap outside closes the dialog, so only
        // the two buttons can.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * An update's dialog: the title shows the version.
     */
    public static Dialog createUpdateDialog(Context context, String versionName, String message, String cancelText,
                                            String okText, View.OnClickListener okListener,
                                            View.OnClickListener cancelListener, boolean cancelable) {
        // The empty title makes the heading a space, a "V" and the version, so versionName "2.1"
        // gives " V2.1" with a leading space.
        return createTitledUpdateDialog(context, versionName, "", message, cancelText, okText, okListener,
                cancelListener, cancelable);
    }

    public static Dialog createTitledUpdateDialog(Context context, String versionName, String title, String message,
                                                  String cancelText, String okText,
                                                  View.OnClickListener okListener,
                                                  View.OnClickListener cancelListener, boolean cancelable) {
        return createDialog(context, title + " V" + versionName, message, cancelText, okText, okListener,
                cancelListener, cancelable);
    }

    private static void bind(Dialog dialog, TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(v -> {
            // Because the dialog is dismissed before the listener runs, a listener that opens
            // another screen or dialog does so with this one already closed.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
