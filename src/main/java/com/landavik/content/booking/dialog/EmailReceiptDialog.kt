/*
 * Shows an e-mail field and a send button. On send, the trimmed address goes to the delegate
 * attached through attachCallback, and the dialog closes.
 */
package com.landavik.content.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.landavik.R
import com.landavik.content.dialog.StandardNewDialogFragment

/**
 * Asks where to send a trip's receipt, prefilled with the user's e-mail. The delegate sends it.
 */
class EmailReceiptDialog : StandardNewDialogFragment() {

    interface Delegate {
        fun onEmailReceiptDialogSendButtonClicked(email: String)
    }

    companion object {
        /**
         * The class name, used as the dialog tag.
         */
        val DIALOG_TAG: String = EmailReceiptDialog::class.java.name
        private const val BUNDLE_KEY_EMAIL = "com.landavik.content.booking.dialog.EMAIL"

        @JvmStatic
        fun newInstance(email: String): EmailReceiptDialog {
            return EmailReceiptDialog().apply {
                arguments = BundleBuilder().build().apply { putString(BUNDLE_KEY_EMAIL, email) }
            }
        }
    }

    /**
     * Null until a Delegate is attached; without one, a send only closes the dialog.
     */
    private var delegate: Delegate? = null

    override fun attachCallback(callback: Any): Boolean {
        return if (callback is Delegate) {
            delegate = callback
            true
        } else {
            false
        }
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_email_receipt, parent, false)
        setDialogTitle(getString(R.string.email_receipt_title))
        val input = view.findViewById<EditText>(R.id.emailReceiptInput)
        // Prefills only on first creation, so text edited before a rotation is kept.
        if (savedInstanceState == null) {
            input.setText(requireArguments().getString(BUNDLE_KEY_EMAIL).orEmpty())
        }
        // A blank address sends nothing; the dialog stays open.
        view.findViewById<View>(R.id.emailReceiptSendButton).setOnClickListener {
            // Trimming drops leading and trailing spaces, so an address of only spaces counts as
            // blank.
            val email = input.text.toString().trim()
            if (email.isNotEmpty()) {
                delegate?.onEmailReceiptDialogSendButtonClicked(email)
                dismiss()
            }
        }
        return view
    }
}
