/*
 * Keeps a weak handle to the single overlay it added; show always removes the previous one through
 * hide before adding a new one.
 */
package com.landavik.loader

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * One loader overlay at a time, laid over the root of the given view's window.
 */
object LoaderViewManager {

    /**
     * The overlay is held weakly, so this object does not keep a window's views alive. Once they
     * are collected, get() is null and hide has nothing to remove.
     */
    private var overlay: WeakReference<View>? = null

    fun show(view: View?) {
        // The old overlay goes away even when the new show call draws nothing.
        hide()
        // With a null view, or a root that is not a ViewGroup, nothing is shown.
        val root = view?.rootView as? ViewGroup ?: return
        val loader = FrameLayout(root.context).apply {
            // Being clickable, the full-size overlay takes the touches, so the views beneath it
            // cannot be tapped while it is shown.
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER
            ))
        }
        root.addView(loader, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = WeakReference(loader)
    }

    fun hide() {
        // The overlay is removed from whatever parent it has now; a detached overlay is skipped.
        overlay?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }
}
