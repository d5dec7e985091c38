/*
 * Runs the app's store clearing as a child coroutine on the main dispatcher, and join() keeps the
 * caller suspended until it finishes.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import com.ixmefen.hongbaotixingtools.RpApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 在 Dispatchers.Main 上清理存储，并挂起等待其完成。
internal suspend fun CoroutineScope.clearStoreBlock() {
    launch(Dispatchers.Main) {
        RpApplication.instance().clearStore()
    }.join()
}
