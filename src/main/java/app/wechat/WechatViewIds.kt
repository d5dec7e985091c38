package app.wechat

import app.constants.AppConstants

/**
 * View ids of WeChat's screens that the app looks for in accessibility node trees.
 */
object WechatViewIds {

    /** The title of WeChat's main tab bar. */
    fun tabTitleId(): String = AppConstants.getWechatPackageName() + ":id/title"
}
