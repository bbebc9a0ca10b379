/*
 * Dialog that shows one voucher's amount, currency and expiry, with a FAQ link forwarded to a
 * Delegate. newInstance stores the voucher fields and the FAQ URL in the fragment arguments.
 * onCreateCustomView reads them back, fills the layout, logs an analytics open event and wires the
 * link. The binding lives from onCreateCustomView until onDestroyView clears it.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.content.base.translate.JodaDateTimeFormatter
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.FragmentVoucherDetailBinding
import com.landavik.di.FragmentInjector
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.LandavikDateTimeFormatter
import com.landavik.util.setThrottledOnClickListener
import com.landavik.vouchers.Voucher

class MenuVoucherDialog : StandardNewDialogFragment() {

    override fun getDialogTag(): String = DIALOG_TAG

    interface Delegate {
        fun navigateToVoucherFaq()
    }

    /**
     * Set only through attachCallback; a FAQ tap before a Delegate has been attached throws
     * because the field is lateinit.
     */
    private lateinit var delegate: Delegate

    override fun attachCallback(callback: Any): Boolean {
        return if (callback is Delegate) {
            delegate = callback
            true
        } else {
            false
        }
    }

    companion object {
        private const val ARG_AMOUNT = "ARG_AMOUNT"
        private const val ARG_CURRENCY = "ARG_CURRENCY"
        private const val ARG_VALIDITY = "ARG_VALIDITY"
        private const val ARG_FAQ_URL = "ARG_FAQ_URL"

        const val DIALOG_TAG = "MenuVoucherFragment"

        /**
         * The values go into the arguments Bundle rather than fields, so the dialog can be rebuilt
         * from them when the fragment is recreated.
         */
        fun newInstance(
            voucher: Voucher,
            faqUrl: String,
        ): MenuVoucherDialog =
            MenuVoucherDialog().apply {
                arguments = Bundle().apply {
                    putString(
                        ARG_FAQ_URL,
                        faqUrl,
                    )
                    putString(
                        ARG_CURRENCY,
                        voucher.currency,
                    )
                    putDouble(
                        ARG_AMOUNT,
                        voucher.amount,
                    )
                    // The validity is stored already formatted as text, using the default locale
                    // at the time newInstance runs, not when the dialog is shown.
                    putString(
                        ARG_VALIDITY,
                        JodaDateTimeFormatter.formatDateDefaultLocale(
                            LandavikDateTimeFormatter.Formatter.ExtendedCompleteDate,
                            voucher.validity,
                        ),
                    )
                }
            }
    }

    private var _binding: FragmentVoucherDetailBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled from the arguments in onCreateCustomView; until then they hold 0.0 and null.
     */
    private var amount: Double = 0.0
    private var currency: String? = null
    private var validity: String? = null
    private var faqUrl: String? = null

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVoucherDetailBinding.inflate(inflater, parent, false)
        // Logged each time this view is built, not only on the first show.
        AnalyticsManager.track(AnalyticsKey.VOUCHER_PAGE_OPEN)
        hideLine()
        // View.setOnClickListener marks the view clickable even with a null listener, so the
        // layout consumes taps without acting on them.
        binding.voucherDetailLayout.setOnClickListener(null)
        // Falls back to 0.0 both when the key is missing and when there are no arguments at all.
        amount = arguments?.getDouble(ARG_AMOUNT, 0.0) ?: 0.0
        currency = arguments?.getString(ARG_CURRENCY)
        validity = arguments?.getString(ARG_VALIDITY)
        faqUrl = arguments?.getString(ARG_FAQ_URL)
        binding.voucherPrice.text = BookingPriceFormatter.formatPrice(amount, currency, "", false)
        // Unlike the list holder, this uses platform resources rather than Translate; a missing
        // validity leaves a null format argument.
        binding.voucherExpiryDate.text = getString(R.string.menu_voucher_detail_expiry_text, validity)
        binding.voucherInfoFaq.setThrottledOnClickListener { delegate.navigateToVoucherFaq() }
        return binding.root
    }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        // Runs after the base injection so this fragment's own dependencies are added on top.
        fragmentInjector.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding destroyed views; any use of
        // binding after this throws until the view is created again.
        _binding = null
    }

    /**
     * Dismiss, cancel and button clicks have no extra handling in this dialog.
     */
    override fun onDismiss() {}
    override fun onCancel() {}
    override fun onButtonClicked(view: View, index: Int) {}
}
