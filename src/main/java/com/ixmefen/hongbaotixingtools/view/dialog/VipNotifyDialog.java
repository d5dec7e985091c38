package com.ixmefen.hongbaotixingtools.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ixmefen.hongbaotixingtools.view.activity.PayActivity;

/**
 * Tells a non-member that a feature is for members; its confirm opens the VIP purchase screen.
 */
public class VipNotifyDialog {

    private final Dialog dialog;

    public VipNotifyDialog(Context context) {
        // Cancel has no listener, so it only closes the dialog. Back and outside taps also close
        // it.
        dialog = DialogUtils.createDialog(context, "会员功能", "    该功能为会员专享，开通会员后即可使用。去开通会员？", "取消", "去开通",
                v -> context.startActivity(new Intent(context, PayActivity.class)), null, true);
    }

    public void show() {
        dialog.show();
    }
}
