/*
 * Swaps two views. GONE removes entrance from layout, not merely hiding it, so chooseContent can
 * take its space.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View

// 隐藏 entrance，显示 chooseContent。
internal class ShowChooseContentClickListener(
    private val entrance: View,
    private val chooseContent: View,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        entrance.visibility = View.GONE
        chooseContent.visibility = View.VISIBLE
    }
}
