/*
 * Ties a view click to closing one given dialog; which view was clicked does not matter.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.app.Dialog
import android.view.View

// 点击时关闭传入的对话框。
internal class DismissDialogClickListener(
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
