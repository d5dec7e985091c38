/*
 * On click, asks the WeChat helper to send an authorization request; used as the login dialog's
 * confirm action.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View
import app.helpers.WeChatShare

internal class ResetSessionClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        WeChatShare.getInstance().sendAuthRequest()
    }
}
