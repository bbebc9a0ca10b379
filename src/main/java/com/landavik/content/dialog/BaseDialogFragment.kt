/*
 * Shared plumbing for the app's dialogs. It supplies injection through the InjectableFragment
 * accept hook and a static helper that re-attaches callbacks to recreated dialogs. It also turns
 * the framework's onCancel and onDismiss, which take a DialogInterface, into parameterless hooks
 * for subclasses. Subclasses report to their callbacks under callbackTag, which prefers the
 * fragment's own tag.
 */
package com.landavik.content.dialog

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment

/**
 * Base of all dialogs. Button indices are DialogInterface.BUTTON_* constants: primary is
 * BUTTON_POSITIVE (-1), secondary BUTTON_NEGATIVE (-2), tertiary BUTTON_NEUTRAL (-3).
 * onCancel() and onDismiss() are forwarded from the dialog's cancel and dismiss.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment(), InjectableFragment {

    /**
     * Lets one host handle several dialogs, told apart by fragmentTag.
     */
    interface GenericDialogCallback {
        fun onGenericDialogButtonClicked(fragmentTag: String, view: View, index: Int)
        fun onGenericDialogCancelled(fragmentTag: String)
        fun onGenericDialogDismissed(fragmentTag: String)
    }

    /**
     * accept is the injector's entry point; subclasses override onInject instead.
     */
    override fun accept(fragmentInjector: FragmentInjector) = onInject(fragmentInjector)

    /**
     * Empty by default, so dialogs without dependencies need not override it.
     */
    override fun onInject(fragmentInjector: FragmentInjector) {}

    /**
     * @return whether the callback was accepted
     */
    open fun attachCallback(callback: Any): Boolean = false

    /**
     * Defaults to the concrete class name, so each subclass gets a distinct tag unless it
     * overrides this.
     */
    open fun getDialogTag(): String = javaClass.name

    open fun onButtonClicked(view: View, index: Int) {}

    /**
     * Cancels the dialog, which reports onCancel() and then onDismiss().
     */
    open fun cancel() {
        // Before the dialog exists, or after it is gone, there is nothing to cancel, so the
        // fragment is dismissed instead and onCancel is not reported.
        dialog?.cancel() ?: dismiss()
    }

    open fun onCancel() {}

    open fun onDismiss() {}

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    /**
     * Runs however the dialog goes away: by cancel, by dismiss or after a button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
    }

    /**
     * The tag reported to callbacks; a dialog shown without a tag reports its dialog tag.
     */
    protected val callbackTag: String get() = tag ?: getDialogTag()

    companion object {
        /**
         * Hands [callback] to [fragment] if it is a dialog; meant for a fragment-attach listener,
         * so restored dialogs get their callback again.
         */
        @JvmStatic
        fun attachCallbacks(fragment: Fragment, callback: Any) {
            (fragment as? BaseDialogFragment)?.attachCallback(callback)
        }
    }
}
