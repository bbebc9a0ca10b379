/*
 * Builds a dialog from two arguments, the company phone number and the public order id. It prints
 * the order number and a call button labelled with the number. Tapping the button opens the phone
 * dialer with that number and closes the dialog.
 */
package com.landavik.content.booking.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.landavik.R
import com.landavik.content.dialog.StandardNewDialogFragment

/**
 * Shows the trip's order number, to be given on the phone, and calls the company through the
 * phone dialer.
 */
class CallCustomerServiceDialog : StandardNewDialogFragment() {

    companion object {
        /**
         * The class name, used as the dialog tag.
         */
        val DIALOG_TAG: String = CallCustomerServiceDialog::class.java.name
        private const val BUNDLE_KEY_PHONE_NUMBER = "com.landavik.content.booking.dialog.PHONE_NUMBER"
        private const val BUNDLE_KEY_ORDER_ID = "com.landavik.content.booking.dialog.ORDER_ID"

        @JvmStatic
        fun newInstance(companyPhoneNumber: String, publicOrderId: String): CallCustomerServiceDialog {
            return CallCustomerServiceDialog().apply {
                arguments = BundleBuilder().build().apply {
                    putString(BUNDLE_KEY_PHONE_NUMBER, companyPhoneNumber)
                    putString(BUNDLE_KEY_ORDER_ID, publicOrderId)
                }
            }
        }
    }

    override fun getDialogTag(): String = DIALOG_TAG

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_call_customer_service, parent, false)
        // A missing number becomes empty, so the label and the dial URI carry no digits.
        val phoneNumber = requireArguments().getString(BUNDLE_KEY_PHONE_NUMBER).orEmpty()
        setDialogTitle(getString(R.string.call_customer_service_title))
        view.findViewById<TextView>(R.id.callCustomerServiceOrderNumber).text =
            getString(R.string.summary_order_number, requireArguments().getString(BUNDLE_KEY_ORDER_ID))
        view.findViewById<TextView>(R.id.callCustomerServiceCallButton).apply {
            text = getString(R.string.call_customer_service_call, phoneNumber)
            setOnClickListener {
                // ACTION_DIAL only fills the number into the dialer; the user places the call, and
                // no call permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
                // Closes once the dialer has been started.
                dismiss()
            }
        }
        return view
    }
}
