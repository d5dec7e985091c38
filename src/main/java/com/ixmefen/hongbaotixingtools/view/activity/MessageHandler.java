/*
 * Handler subclass whose message handling defers entirely to the base Handler, adding no behaviour
 * of its own.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public final class MessageHandler extends Handler {
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
    }
}
