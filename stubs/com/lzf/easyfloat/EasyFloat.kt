// Stand-in for the EasyFloat floating-window library (com.lzf.easyfloat), which no registry serves:
// with(activity) builds a float, build() makes it the one show() puts up as an overlay window
// (WindowManager.addView), kept by its tag until dismissAppFloat(tag) removes it.
package com.lzf.easyfloat

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

object EasyFloat {

    private class Shown(val view: View, val windowManager: WindowManager, val onDismiss: (() -> Unit)?)

    private val shown = HashMap<String?, Shown>()
    private var built: Builder? = null

    fun with(activity: Activity) = Builder(activity)

    /** Shows the float last built; one with the same tag already shown is kept and reported. */
    fun show() {
        val builder = built ?: return
        built = null
        val callbacks = builder.callbacks
        if (shown.containsKey(builder.tag)) {
            callbacks.onCreateResult?.invoke(false, "a float with this tag is already shown", null)
            return
        }
        // The application context: the float outlives the activity that built it.
        val context = builder.activity.applicationContext
        val view = LayoutInflater.from(context).inflate(builder.layoutId, null)
        builder.layoutCallback?.invoke(view)
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = builder.gravity
        params.x = builder.offsetX
        params.y = builder.offsetY
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            windowManager.addView(view, params)
        } catch (e: RuntimeException) {
            // e.g. no overlay permission
            callbacks.onCreateResult?.invoke(false, e.message, null)
            return
        }
        shown[builder.tag] = Shown(view, windowManager, callbacks.onDismiss)
        callbacks.onCreateResult?.invoke(true, null, view)
    }

    /** The view of the float shown under this tag, or null. */
    fun getAppFloatView(tag: String?): View? = shown[tag]?.view

    /** Removes the float shown under this tag and tells its dismiss callback; none shown, nothing. */
    fun dismissAppFloat(tag: String?) {
        val float = shown.remove(tag) ?: return
        float.windowManager.removeView(float.view)
        float.onDismiss?.invoke()
    }

    class Builder(internal val activity: Activity) {
        internal var tag: String? = null
        internal var gravity = Gravity.START or Gravity.TOP
        internal var offsetX = 0
        internal var offsetY = 0
        internal var layoutId = 0
        internal var layoutCallback: OnInvokeView? = null
        internal val callbacks = FloatCallbacks.Builder()

        /**
         * The pattern is ignored here; in EasyFloat it decides whether the float shows in the
         * foreground, background or both.
         */
        fun setShowPattern(pattern: ShowPattern) = this

        /**
         * Ignored too: floats here cannot be dragged, so nothing snaps to a side as EasyFloat's do
         * after a drag.
         */
        fun setSidePattern(pattern: SidePattern) = this

        fun setTag(tag: String) = apply { this.tag = tag }

        fun setGravity(gravity: Int, offsetX: Int, offsetY: Int) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setLayout(layoutId: Int, callback: OnInvokeView) = apply {
            this.layoutId = layoutId
            layoutCallback = callback
        }

        /** Registers the create-result and dismiss callbacks. */
        fun registerCallback(configurer: (FloatCallbacks.Builder) -> Unit) = apply { configurer(callbacks) }

        fun build() {
            built = this
        }
    }
}
