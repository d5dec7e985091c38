/*
 * It holds no state, so the same instance may be set on any number of views.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View

// 点击时什么都不做的单例监听。
internal object NoOpViewClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
