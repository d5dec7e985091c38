/*
 * A shared object, so one instance serves every click that must do nothing.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View

// 点击时什么都不做的单例监听。
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
