/*
 * Connects the modal's buttons, cancel and dismiss to one GenericDialogCallback. The callback can
 * be set directly, or set again after recreation through attachCallback or the static helper.
 */
package com.landavik.content.dialog

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A modal that reports its buttons, cancel and dismiss to a GenericDialogCallback under its tag.
 */
open class GenericActionModalDialog : ModalDialogFragment() {

    /**
     * Not saved with the fragment; after recreation it stays null until it is set again, and
     * events in the meantime go nowhere.
     */
    private var genericDialogCallback: GenericDialogCallback? = null

    fun setGenericDialogCallback(callback: GenericDialogCallback?) {
        genericDialogCallback = callback
    }

    override fun attachCallback(callback: Any): Boolean {
        return if (callback is GenericDialogCallback) {
            genericDialogCallback = callback
            true
        } else false
    }

    override fun onButtonClicked(view: View, index: Int) {
        genericDialogCallback?.onGenericDialogButtonClicked(callbackTag, view, index)
        // Every button closes the dialog after reporting, so the callback sees the click first and
        // then onGenericDialogDismissed.
        dismiss()
    }

    /**
     * A cancel is followed by a dismiss, so a cancelled dialog reports both.
     */
    override fun onCancel() {
        genericDialogCallback?.onGenericDialogCancelled(callbackTag)
    }

    override fun onDismiss() {
        genericDialogCallback?.onGenericDialogDismissed(callbackTag)
    }

    companion object {
        @JvmStatic
        fun attachCallbacks(fragment: Fragment, callback: GenericDialogCallback) {
            (fragment as? GenericActionModalDialog)?.attachCallback(callback)
        }
    }
}
