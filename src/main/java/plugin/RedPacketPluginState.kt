package plugin

/**
 * Whether the red-packet plugin knows the app's version, which it needs before handling packets.
 */
object RedPacketPluginState {

    var versionCode: Long = 0L
        private set

    /**
     * 0, the starting value, and any negative number count as unknown.
     */
    fun isEnabled(): Boolean = versionCode > 0L

    fun update(versionCode: Long) {
        this.versionCode = versionCode
    }
}
