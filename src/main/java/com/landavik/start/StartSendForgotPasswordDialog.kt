/*
 * Shows a modal confirmation for a password reset: newInstance packs the header, the send and
 * cancel buttons and the address into the arguments, and onCreateCustomView shows that address in
 * the prompt. A positive tap runs loginUseCase.resetPassword and reports the result on the main
 * thread. loginUseCase is lateinit, so onInject must have run before the first tap or the access
 * throws.
 */
package com.landavik.start

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.landavik.R
import com.landavik.content.dialog.ModalDialogFragment
import com.landavik.di.FragmentInjector
import com.landavik.login.LoginUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Asks whether to send a password-reset link to the given e-mail address and sends it. The
 * outcome goes to the Delegate handed over through attachCallback; the dialog then closes.
 */
class StartSendForgotPasswordDialog : ModalDialogFragment() {

    /**
     * Exactly one of the two callbacks fires per send, on the main thread, just before the dialog
     * dismisses itself.
     */
    interface Delegate {
        fun onForgotPasswordEmailSend()
        fun onForgotPasswordError()
    }

    @Inject
    lateinit var loginUseCase: LoginUseCase

    private var delegate: Delegate? = null
    /**
     * Starts disposed so the first tap passes the guard in send; it reports not disposed only
     * while a request is running and becomes disposed again once the request succeeds or fails.
     */
    private var sendDisposable: Disposable = Disposables.disposed()

    /**
     * Read from the arguments on every access, so it survives recreation; a missing entry yields
     * an empty address instead of a crash.
     */
    private val email: String get() = requireArguments().getString(ARG_EMAIL).orEmpty()

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    /**
     * Returns whether the callback was taken; a callback that is not a Delegate leaves any earlier
     * delegate in place.
     */
    override fun attachCallback(callback: Any): Boolean {
        (callback as? Delegate)?.let { delegate = it }
        return callback is Delegate
    }

    /**
     * The body is a plain TextView built in code, with the address formatted into the reset
     * prompt.
     */
    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = getString(R.string.login_forgot_password_text, email) }

    /**
     * Any other button index is ignored.
     */
    override fun onButtonClicked(view: View, index: Int) {
        when (index) {
            DialogInterface.BUTTON_POSITIVE -> send(view)
            DialogInterface.BUTTON_NEGATIVE -> dismiss()
        }
    }

    /**
     * Further taps are ignored while the link is being sent.
     */
    private fun send(button: View) {
        // The running request is what blocks repeat taps; the button is only disabled for visible
        // feedback.
        if (!sendDisposable.isDisposed) return
        // The button is never re-enabled, because the dialog closes on either outcome.
        button.isEnabled = false
        sendDisposable = loginUseCase.resetPassword(email)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                delegate?.onForgotPasswordEmailSend()
                // The result can arrive after the host has saved its state, where a plain dismiss
                // would throw; dismissAllowingStateLoss avoids that.
                dismissAllowingStateLoss()
            }, {
                delegate?.onForgotPasswordError()
                dismissAllowingStateLoss()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending result, so the delegate is not called after the dialog is
        // gone; disposing a finished request does nothing.
        sendDisposable.dispose()
    }

    companion object {
        private const val ARG_EMAIL = "email"

        @JvmStatic
        fun newInstance(email: String): StartSendForgotPasswordDialog =
            StartSendForgotPasswordDialog().apply {
                // The header and buttons are set through BundleBuilder, and the address is then
                // put into the built Bundle under ARG_EMAIL, where the email getter reads it back.
                arguments = BundleBuilder()
                    .addHeader(R.string.forgot_password)
                    .addPrimaryButton(R.string.login_forgot_password_send, 0)
                    .addSecondaryButton(R.string.login_forgot_password_cancel)
                    .build()
                    .apply { putString(ARG_EMAIL, email) }
            }
    }
}
