/*
 * Click listener that does nothing; PayActivity passes it to its login prompt dialog.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.view.View

internal class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
