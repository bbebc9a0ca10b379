package com.landavik.payment.model

/**
 * Maps the raw type and brand of a payment to known values. An unknown type gives null, an unknown
 * brand gives Brand.OTHER.
 */
class PaymentMethodDisplayModel(rawType: String?, rawBrand: String?) {
    val type: Type? = Type.values().firstOrNull { it.name.equals(rawType, ignoreCase = true) }
    val brand: Brand = Brand.values().firstOrNull { it.name.equals(rawBrand, ignoreCase = true) } ?: Brand.OTHER

    enum class Type { CASH, CARD, INVOICE, TRAVEL_ACCOUNT, PAYPAL }

    enum class Brand(private val displayName: String?) {
        VISA("Visa"),
        MASTERCARD("Mastercard"),
        AMEX("American Express"),
        OTHER(null);

        fun title(): String? = displayName
    }

    companion object {
        /** No payment at all. */
        fun none() = PaymentMethodDisplayModel(null, null)

        /** No default payment method: the trip is paid in the car. */
        fun noDefault() = PaymentMethodDisplayModel(Type.CASH.name, null)
    }
}
