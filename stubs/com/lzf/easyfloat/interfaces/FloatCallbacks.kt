// Stand-in for the EasyFloat floating-window library (com.lzf.easyfloat), which no registry serves:
// the callbacks a float tells of its creation and its closing.
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {

    class Builder {
        internal var onCreateResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var onDismiss: (() -> Unit)? = null

        /** Told after a show: (success, error message, the float's view). */
        fun createResult(action: (Boolean, String?, View?) -> Unit) {
            onCreateResult = action
        }

        /** Told after the float is closed. */
        fun dismiss(action: () -> Unit) {
            onDismiss = action
        }
    }
}
