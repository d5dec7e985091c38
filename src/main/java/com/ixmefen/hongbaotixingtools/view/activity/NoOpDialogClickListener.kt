/*
 * Ignores both the dialog and the pressed button's which value; one shared instance serves every
 * caller.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.content.DialogInterface

// 点击后什么都不做的对话框按钮监听。
internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
