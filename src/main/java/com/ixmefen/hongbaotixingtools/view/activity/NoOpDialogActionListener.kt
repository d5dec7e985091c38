/*
 * Fills a dialog button slot that needs a listener but no action; the dialog and which are
 * ignored.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.content.DialogInterface

// 点击后什么都不做的对话框按钮监听。
internal object NoOpDialogActionListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
