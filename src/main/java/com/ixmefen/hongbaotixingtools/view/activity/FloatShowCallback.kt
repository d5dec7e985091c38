/*
 * Runs when the float window's creation result arrives. On success it copies the current saved
 * settings into six option rows, then sets the float flag and starts listening for later changes.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View
import android.widget.RelativeLayout
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper

// 悬浮窗创建成功后初始化各选项状态，并注册配置监听。
internal class FloatShowCallback(
    private val listener: FloatViewSyncListener,
) : (Boolean, String?, View?) -> Unit {
    override fun invoke(
        success: Boolean,
        errorMsg: String?,
        view: View?,
    ) {
        // errorMsg is unused, and a failed creation leaves the float flag and the listeners
        // untouched.
        if (success) {
            // Each row's selected state mirrors its setting; a null view or a missing id makes the
            // safe calls skip that row silently.
            view?.findViewById<RelativeLayout>(R.id.openSoundNotify)?.isSelected =
                LocalizationHelper.openSoundNotify()
            view?.findViewById<RelativeLayout>(R.id.openShockNotify)?.isSelected =
                LocalizationHelper.openShockNotify()
            view?.findViewById<RelativeLayout>(R.id.getSelfChoose)?.isSelected =
                LocalizationHelper.isSupportGettingSelfPacket()
            view?.findViewById<RelativeLayout>(R.id.baskToHome)?.isSelected =
                LocalizationHelper.isSupportBackToHomeAction()
            view?.findViewById<RelativeLayout>(R.id.autoOpenPacketChoose)?.isSelected =
                LocalizationHelper.isSupportAutoOpenRedEnvelopsAction()
            view?.findViewById<RelativeLayout>(R.id.filterPacketChoose)?.isSelected =
                LocalizationHelper.isSupportFilterPacket()
            // Registering only after the rows are filled means later changes reach them through
            // FloatViewSyncListener rather than through this callback.
            ConfigHelper.getUpdater().supportFloat(true)
            ConfigHelper.addListener(listener)
        }
    }
}
