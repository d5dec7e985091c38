package com.ixmefen.hongbaotixingtools

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.concurrent.HongbaoConfigHolder
import app.concurrent.UserSession
import app.concurrent.VipConfigHolder
import app.helpers.DisplayUtil
import app.helpers.WeChatShare
import com.ixmefen.hongbaotixingtools.data.db.PacketRepository

/**
 * The application: holds the app's preferences and context for code without a Context at hand.
 */
class RpApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so code that runs afterwards can use instance(), appContext() and sp().
        app = this
        DisplayUtil.setAppContext(this)
        WeChatShare.getInstance().registerWithWeChat()
    }

    /**
     * Drops what the app keeps besides its preferences: the cached user and configs, and empties
     * the red-packet store.
     */
    fun clearStore() {
        // The store is emptied first, then the in-memory holders are cleared. Preferences are left
        // as they are.
        PacketRepository(this).clearStore()
        UserSession.instance = null
        HongbaoConfigHolder.instance = null
        VipConfigHolder.instance = null
    }

    companion object {
        private const val PREFS_NAME = "hongbao"

        /**
         * Calls before onCreate throw, as the lateinit is not yet set.
         */
        private lateinit var app: RpApplication

        @JvmStatic
        fun instance(): RpApplication = app

        @JvmStatic
        fun appContext(): Context = app.applicationContext

        @JvmStatic
        fun sp(): SharedPreferences = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
