/*
 * Models the rows of a payments list as a closed set of types, so a when over PaymentsItem can
 * cover every case: headers, add actions, vouchers, payments and hyperlinks.
 */
package com.landavik.menu.payments

import androidx.annotation.StringRes
import com.landavik.R
import com.landavik.payment.model.PaymentDisplayModel

sealed class PaymentsItem {
    data class Header(
        val stringRes: Int,
        val hasInfoIcon: Boolean = false
    ) : PaymentsItem()

    /**
     * Each add action is a singleton bound to its fixed label resource.
     */
    sealed class AddAction(@StringRes val stringRes: Int) : PaymentsItem() {
        object Payment : AddAction(R.string.generic_add_payment)

        object Voucher : AddAction(R.string.generic_add_voucher)
    }

    data class Voucher(
        val model: com.landavik.vouchers.Voucher
    ) : PaymentsItem()

    data class Payment(
        val model: PaymentDisplayModel
    ) : PaymentsItem()

    data class HyperLink(@StringRes val stringRes: Int) : PaymentsItem()
}
