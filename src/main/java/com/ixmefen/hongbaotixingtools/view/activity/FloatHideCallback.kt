/*
 * When the float is dismissed, this clears the stored float flag and removes the listener that the
 * show callback registered, so sync updates stop.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper

// 悬浮窗关闭时关闭悬浮开关并注销配置监听。
internal class FloatHideCallback(
    private val listener: FloatViewSyncListener,
) : () -> Unit {
    override fun invoke() {
        ConfigHelper.getUpdater().supportFloat(false)
        ConfigHelper.removeListener(listener)
    }
}
