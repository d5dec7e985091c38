package wechat

/**
 * The installed WeChat version whose UI the app works with; ready once it is known.
 */
object WechatUiState {

    var versionName: String? = null
        private set

    /**
     * Passing null to update makes the state not ready again.
     */
    fun isReady(): Boolean = versionName != null

    fun update(versionName: String?) {
        this.versionName = versionName
    }
}
