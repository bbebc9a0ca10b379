/*
 * Shows a dialog for renaming a payment method and toggling whether it is the default. Everything
 * it needs travels in the arguments bundle built by newInstance, so the dialog survives
 * recreation. Results go to a Delegate that the dialog framework hands in through attachCallback.
 * Save passes the trimmed label and switch state, then closes the dialog. Delete closes the dialog
 * first and then reports the payment id.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogEditPaymentBinding
import com.landavik.util.setThrottledOnClickListener

/**
 * Edits one payment method: its name and whether it is the default. Save and Delete go to the
 * host's Delegate and close the dialog.
 */
class EditPaymentDialog : StandardNewDialogFragment() {

    interface Delegate {
        fun onSavePaymentClicked(paymentId: Int, label: String, isDefault: Boolean)

        fun onDeletePaymentClicked(paymentId: Int)
    }

    /**
     * Set only through attachCallback; a button tap before it is set would throw.
     */
    private lateinit var delegate: Delegate

    private var _binding: DialogEditPaymentBinding? = null
    private val binding get() = _binding!!

    override fun getDialogTag(): String = DIALOG_TAG

    /**
     * Returns whether the candidate host implements Delegate, so the framework can keep looking
     * for a suitable host when it does not.
     */
    override fun attachCallback(callback: Any): Boolean {
        return if (callback is Delegate) {
            delegate = callback
            true
        } else {
            false
        }
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogEditPaymentBinding.inflate(inflater, parent, false)
        hideLine()
        val args = requireArguments()
        // getInt returns 0 if the key is missing; newInstance always puts it.
        val paymentId = args.getInt(ARG_PAYMENT_ID)
        binding.editPaymentHeaderTitle.text = args.getString(ARG_TITLE)
        binding.editPaymentHeaderDescription.text = args.getString(ARG_DESCRIPTION)
        // Only a fresh view takes the stored values; a restored view keeps what the user typed.
        if (savedInstanceState == null) {
            binding.editPaymentNameText.setText(args.getString(ARG_LABEL))
            binding.editPaymentDefaultSwitch.isChecked = args.getBoolean(ARG_DEFAULT)
        }
        // The label is trimmed, so "  Work  " is saved as "Work". The delegate is called before
        // dismiss.
        binding.saveBtn.setThrottledOnClickListener {
            delegate.onSavePaymentClicked(
                paymentId,
                binding.editPaymentNameText.text?.toString().orEmpty().trim(),
                binding.editPaymentDefaultSwitch.isChecked
            )
            dismiss()
        }
        binding.deleteBtn.setThrottledOnClickListener {
            // Dismissing first means this dialog is closed before the host opens its removal
            // confirmation in response.
            dismiss()
            delegate.onDeletePaymentClicked(paymentId)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_PAYMENT_ID = "ARG_PAYMENT_ID"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"
        private const val ARG_LABEL = "ARG_LABEL"
        private const val ARG_DEFAULT = "ARG_DEFAULT"

        /**
         * Returned by getDialogTag and used by the host when showing the dialog.
         */
        const val DIALOG_TAG = "EditPaymentDialog"

        /**
         * Arguments are stored in a Bundle rather than in fields, so they are restored with the
         * fragment.
         */
        fun newInstance(
            paymentId: Int,
            title: String,
            description: String,
            label: String,
            isDefault: Boolean
        ) = EditPaymentDialog().apply {
            arguments = Bundle().apply {
                putInt(ARG_PAYMENT_ID, paymentId)
                putString(ARG_TITLE, title)
                putString(ARG_DESCRIPTION, description)
                putString(ARG_LABEL, label)
                putBoolean(ARG_DEFAULT, isDefault)
            }
        }
    }
}
