/*
 * Declares the callback contract for phone number verification and forwards callback attachment to
 * the shared helper. It adds no view or behaviour of its own over BaseDialogFragment.
 */
package com.landavik.content.booking.dialog

import androidx.fragment.app.Fragment
import com.landavik.content.dialog.BaseDialogFragment
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

/**
 * Only its Delegate and the attach helper are used: the menu verifies a new number with
 * MenuVerifyPhoneNumberFragment, not with this dialog.
 */
class VerifyPhoneNumberDialog : BaseDialogFragment() {

    interface Delegate {
        fun onVerifyPhoneNumberDialogCancelled()
        /**
         * Reports the outcome together with the number it concerns.
         */
        fun onVerifyPhoneNumberDialogDismissed(success: Boolean, phoneNumber: PhoneNumber)
    }

    companion object {
        /**
         * Hands the callback to any child dialog that accepts it, not only to this dialog.
         */
        @JvmStatic
        fun attachCallbacks(fragment: Fragment, callback: Any) {
            BaseDialogFragment.attachCallbacks(fragment, callback)
        }
    }
}
