/*
 * Keeps the open float window in step with saved settings. Each callback that has a matching row
 * looks up the float view by the tag string read through the activity, then sets that row's
 * selected state. Callbacks for settings without a row in the float are left empty. If no float
 * with that tag exists, the lookup yields null and the change is dropped.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.data.sp.ConfigChangeListener
import com.lzf.easyfloat.EasyFloat

// 配置变化时，同步悬浮窗中对应选项的选中状态。
internal class FloatViewSyncListener(
    private val configurer: FloatBuilderConfigurer,
) : ConfigChangeListener {

    /**
     * The tag must equal the one the float was created with, or no view is found and nothing
     * updates.
     */
    override fun onSoundOpenAction(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.openSoundNotify)?.isSelected = open
    }

    /**
     * Empty overrides like this one mean the setting has no row in the float view, so there is
     * nothing to sync.
     */
    override fun onSupportNotification(open: Boolean) {}
    override fun onNoPersonPickSetting(filter: Boolean) {}
    override fun supportBackToHomeAction(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.baskToHome)?.isSelected = open
    }
    override fun onSupportAutoOpenRedEnvelops(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.autoOpenPacketChoose)?.isSelected = open
    }
    override fun onSupportAutoReplySetting(open: Boolean) {}
    override fun onSupportFilterPacket(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.filterPacketChoose)?.isSelected = open
    }
    override fun onShockOpenAction(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.openShockNotify)?.isSelected = open
    }
    override fun supportCloseWhenNotPickActionAction(open: Boolean) {}
    /**
     * screenChoose is only updated on change here; FloatShowCallback does not set its initial
     * state.
     */
    override fun onSupportScreenPacket(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.screenChoose)?.isSelected = open
    }
    override fun onSupportFilterConversation(support: Boolean) {}
    override fun supportHoldOnDetailAction(open: Boolean) {}
    /**
     * The float flag itself needs no row update, because FloatShowCallback and FloatHideCallback
     * are the ones that write it.
     */
    override fun onSupportFloat(open: Boolean) {}
    override fun onSupportGetSelfPacket(open: Boolean) {
        val view = EasyFloat.getAppFloatView(configurer.activity.getString(R.string.float_tag))
        view?.findViewById<View>(R.id.getSelfChoose)?.isSelected = open
    }
    override fun onSupportQQPacket(open: Boolean) {}
    override fun onSupportEmoticonPacket(open: Boolean) {}
    override fun supportUnOpenHanZiPacket(open: Boolean) {}
    override fun supportOnlyAcceptConversationTag(enable: Boolean) {}
}
