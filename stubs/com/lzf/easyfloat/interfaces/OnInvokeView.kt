// Stand-in for the EasyFloat floating-window library (com.lzf.easyfloat), which no registry serves:
// told with the float's inflated layout before it is shown.
package com.lzf.easyfloat.interfaces

import android.view.View

interface OnInvokeView {
    fun invoke(view: View)
}
