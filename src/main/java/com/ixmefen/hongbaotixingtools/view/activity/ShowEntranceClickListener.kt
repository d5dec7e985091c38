/*
 * Undoes ShowChooseContentClickListener when built with the same two views; which view was clicked
 * does not matter.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View

// 把 chooseContent 隐藏、entrance 显示。
internal class ShowEntranceClickListener(
    private val entrance: View,
    private val chooseContent: View,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        entrance.visibility = View.VISIBLE
        chooseContent.visibility = View.GONE
    }
}
