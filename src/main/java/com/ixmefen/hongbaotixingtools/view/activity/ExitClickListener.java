/*
 * Click handler for the privacy dialog's exit button: it dismisses the dialog first, then ends the
 * whole process with exit status zero.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.view.View;

import dialogs.PrivacyDialog;

public final class ExitClickListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public ExitClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        System.exit(0);
    }
}
