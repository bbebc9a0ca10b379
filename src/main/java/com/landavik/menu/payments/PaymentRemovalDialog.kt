/*
 * Shows a modal confirmation for deleting one payment. It reads the payment id from its arguments
 * and passes the confirm tap to the presenter. The presenter's success or error result is relayed
 * to a host-supplied Delegate, and then the dialog closes. The presenter is injected in onInject,
 * registered as this view in onCreate and cleared in onDestroy, so a result that arrives after
 * destruction reaches nothing. The delegate is a lateinit field read without a check, so
 * attachCallback must have received a Delegate before any result arrives.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.content.dialog.GenericModalDialog
import com.landavik.databinding.PaymentRemovalDialogBinding
import com.landavik.di.FragmentInjector
import javax.inject.Inject

class PaymentRemovalDialog : GenericModalDialog(), PaymentRemovalPresenter.View {

    companion object {
        private const val ARG_PAYMENT_ID = "ARG_PAYMENT_ID"
        const val DIALOG_TAG = "MenuResultDialog"

        /**
         * Stores the payment id in the fragment arguments rather than a field, so it is still
         * there when the system recreates the dialog; onViewCreated reads it back.
         */
        fun newInstance(paymentId: Int): PaymentRemovalDialog {
            val fragment = PaymentRemovalDialog()
            val args = Bundle()
            args.putInt(ARG_PAYMENT_ID, paymentId)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onCreateCustomView; reading binding before that throws because of the non-null
     * assertion in the getter.
     */
    private var _binding: PaymentRemovalDialogBinding? = null
    private val binding: PaymentRemovalDialogBinding get() = _binding!!

    @Inject
    lateinit var presenter: PaymentRemovalPresenter

    private lateinit var delegate: Delegate

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    /**
     * Keeps the host only if it implements Delegate; any other object is refused with false and
     * the delegate stays unset.
     */
    override fun attachCallback(callback: Any): Boolean {
        return if (callback is Delegate) {
            this.delegate = callback
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.setView(null)
    }

    override fun onCreateCustomView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PaymentRemovalDialogBinding.inflate(requireActivity().layoutInflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            dismiss()
        }

        // Read once when the view is created, so every confirm tap sends the same id;
        // Bundle.getInt yields 0 if the argument was never set.
        val paymentId = requireArguments().getInt(ARG_PAYMENT_ID)
        binding.confirmRemovalButton.setOnClickListener {
            presenter.onConfirmClicked(paymentId)
        }
    }

    /**
     * Swaps the button label for the progress indicator. Both buttons are disabled so neither can
     * send the delete again or dismiss the dialog while it is pending.
     */
    override fun showLoader(show: Boolean) {
        binding.confirmRemovalButton.text = ""
        binding.confirmRemovalButton.isEnabled = false
        binding.confirmRemovalProgress.visibility = View.VISIBLE
        binding.backButton.isEnabled = false
    }

    /**
     * The host is told first and the dialog dismissed afterwards, so the host handles the outcome
     * even though this dialog closes immediately.
     */
    override fun showPaymentDeleted() {
        delegate.showPaymentDeleted()
        dismiss()
    }

    override fun showPaymentDeletedError(text: String) {
        delegate.showPaymentDeletedError(text)
        dismiss()
    }

    override fun getTheme() = R.style.LandavikTheme

    interface Delegate {
        fun showPaymentDeleted()

        fun showPaymentDeletedError(text: String)
    }
}
