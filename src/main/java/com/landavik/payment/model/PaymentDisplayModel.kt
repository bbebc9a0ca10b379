package com.landavik.payment.model

import com.landavik.R
import com.landavik.payment.Payment
import com.landavik.util.Translate

/**
 * A payment method as shown in the payments list: icon, title, subtitle, warning and default mark.
 */
class PaymentDisplayModel(val payment: Payment?) {
    private val method = payment?.let { PaymentMethodDisplayModel(it.type, it.brand) } ?: PaymentMethodDisplayModel.none()

    val isDefaultPayment: Boolean
        get() = payment?.isDefault ?: false

    val notification: Notification
        get() = if (payment?.expired == true) Notification.Expired else Notification.None

    /**
     * Invoice and travel account payments carry the booking's custom fields (e.g. cost centre).
     */
    fun requiresPaymentInfo(): Boolean =
        method.type == PaymentMethodDisplayModel.Type.INVOICE || method.type == PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT

    val imageRoundedResource: Int
        get() = when (method.type) {
            PaymentMethodDisplayModel.Type.CARD -> when (method.brand) {
                PaymentMethodDisplayModel.Brand.VISA -> R.drawable.ic_trip_details_payment_visa
                PaymentMethodDisplayModel.Brand.MASTERCARD -> R.drawable.ic_trip_details_payment_mastercard
                PaymentMethodDisplayModel.Brand.AMEX -> R.drawable.ic_trip_details_payment_amex
                else -> R.drawable.ic_trip_details_payment_card
            }
            PaymentMethodDisplayModel.Type.INVOICE,
            PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT -> R.drawable.ic_trip_details_payment_invoice
            PaymentMethodDisplayModel.Type.PAYPAL -> R.drawable.ic_trip_details_payment_paypal
            else -> R.drawable.ic_trip_details_payment_pay_in_car
        }

    fun getTitle(translate: Translate): String? = when (method.type) {
        PaymentMethodDisplayModel.Type.CARD -> method.brand.title() ?: translate.fromId(R.string.payment_card)
        PaymentMethodDisplayModel.Type.INVOICE -> translate.fromId(R.string.payment_type_invoice)
        PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT -> translate.fromId(R.string.payment_type_travel_account)
        PaymentMethodDisplayModel.Type.PAYPAL -> translate.fromId(R.string.paypal)
        else -> translate.fromId(R.string.summary_payment_payincar)
    }

    /**
     * The label and the last four digits of a card ("Work *4242"), the company of an invoice, the
     * e-mail of PayPal; null otherwise.
     */
    fun getSubTitle(translate: Translate): String? = when (method.type) {
        PaymentMethodDisplayModel.Type.CARD -> listOfNotNull(payment?.label, payment?.lastFour?.let { "*$it" })
            .joinToString(" ")
        PaymentMethodDisplayModel.Type.INVOICE,
        PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT -> payment?.label
        PaymentMethodDisplayModel.Type.PAYPAL -> payment?.emailAddress
        else -> null
    }

    sealed class Notification {
        abstract fun warningMessage(translate: Translate): String?

        object None : Notification() {
            override fun warningMessage(translate: Translate): String? = null
        }

        object Expired : Notification() {
            override fun warningMessage(translate: Translate): String? = translate.fromId(R.string.payment_card_expired)
        }
    }
}
