/*
 * Wires the float window's lifecycle callbacks. One sync listener is created per configuration and
 * shared by the show callback, which registers it, and the hide callback, which removes it.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import com.lzf.easyfloat.interfaces.FloatCallbacks

// 为悬浮窗注册创建结果和关闭回调。
internal class FloatBuilderConfigurer(
    val activity: SettingActivity,
) : (FloatCallbacks.Builder) -> Unit {

    override fun invoke(builder: FloatCallbacks.Builder) {
        configureFloat(builder)
    }

    private fun configureFloat(builder: FloatCallbacks.Builder) {
        // 两个回调共用同一个 listener，关闭时才能注销创建时注册的那个。
        val listener = FloatViewSyncListener(this)
        builder.createResult(FloatShowCallback(listener))
        builder.dismiss(FloatHideCallback(listener))
    }
}
