/*
 * Turns a payment, trip price, voucher and trip product into labels, icons and formatted amounts
 * for a payment summary. The init block replaces null inputs with defaults and sorts the payment
 * into three cases by id. It then builds a PaymentMethodDisplayModel whose type and brand drive
 * the when branches in the text and icon getters. The has* flags tell which extra price rows
 * apply. The amount getters format values with BookingPriceFormatter, passing the price's currency
 * and defaultCurrency.
 */
package com.landavik.payment.model

import com.landavik.R
import com.landavik.booking.models.OrderOption
import com.landavik.booking.models.TripProduct
import com.landavik.booking.trip.TripPrice
import com.landavik.nullability.Nullability
import com.landavik.payment.Payment
import com.landavik.util.BookingPriceFormatter
import com.landavik.util.Translate
import com.landavik.vouchers.Voucher
import javax.annotation.Nonnull
import org.joda.time.DateTime

class PaymentDetailsDisplayModel(
    data: Payment?,
    price: TripPrice?,
    voucher: Voucher?,
    val defaultCurrency: String,
    tripProduct: TripProduct?
) {
    /**
     * Taken from the payment's label, not a separate company field, and set to an empty string
     * when there is no payment; getPaymentMethod treats an empty value as no company.
     */
    private val companyName: String
    private var price: TripPrice
    var options: List<OrderOption>
    var id: Int
    @Nonnull
    private var method: PaymentMethodDisplayModel
    var voucher: Voucher?
    private var label: String? = null
    private var lastFour: String? = null
    var emailAddress: String? = null
        private set
    private var rawType: String? = null
    private var rawBrand: String? = null
    var isDefaultPayment: Boolean = false
        private set

    /**
     * Uses fixed per-type strings; a null or unlisted type falls back to the pay-in-car text, and
     * company name and email are never shown here.
     */
    fun getSubTitle(translate: Translate): String {
        return method.type?.let {
            when (it) {
                PaymentMethodDisplayModel.Type.CASH -> translate.fromId(R.string.summary_payment_payincar)
                // Nested Nullability.valueOrDefault calls try label before the brand title and the
                // generic card text, then append the last four digits; for example, label "Work"
                // with lastFour "4242" gives "Work *4242".
                PaymentMethodDisplayModel.Type.CARD -> Nullability.valueOrDefault(
                    label, Nullability.valueOrDefault(
                        method.brand.title(),
                        translate.fromId(R.string.payment_card)
                    )
                ) + (if (lastFour != null) " *$lastFour" else "")

                PaymentMethodDisplayModel.Type.INVOICE -> translate.fromId(R.string.payment_type_invoice)
                PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT -> translate.fromId(R.string.payment_type_travel_account)
                PaymentMethodDisplayModel.Type.PAYPAL -> translate.fromId(R.string.paypal)
                else -> translate.fromId(R.string.summary_payment_payincar)
            }
        } ?: translate.fromId(R.string.summary_payment_payincar)
    }

    /**
     * TRAVEL_ACCOUNT has no branch of its own, so it gets the pay-in-car icon through else, as do
     * unlisted card brands through the generic card icon.
     */
    val imageResource: Int
        get() = method.type?.let {
            when (it) {
                PaymentMethodDisplayModel.Type.CASH -> R.drawable.ic_trip_details_payment_pay_in_car
                PaymentMethodDisplayModel.Type.CARD -> when (method.brand) {
                    PaymentMethodDisplayModel.Brand.VISA -> R.drawable.ic_trip_details_payment_visa
                    PaymentMethodDisplayModel.Brand.MASTERCARD -> R.drawable.ic_trip_details_payment_mastercard
                    PaymentMethodDisplayModel.Brand.AMEX -> R.drawable.ic_trip_details_payment_amex
                    else -> R.drawable.ic_trip_details_payment_card
                }

                PaymentMethodDisplayModel.Type.INVOICE -> R.drawable.ic_trip_details_payment_invoice
                PaymentMethodDisplayModel.Type.PAYPAL -> R.drawable.ic_trip_details_payment_paypal
                else -> R.drawable.ic_trip_details_payment_pay_in_car
            }
        } ?: R.drawable.ic_trip_details_payment_pay_in_car

    /**
     * Unlike getSubTitle, a null or unlisted type gives an empty string here, and INVOICE,
     * TRAVEL_ACCOUNT and PAYPAL add the company name or email when present.
     */
    fun getPaymentMethod(translate: Translate): String {
        return method.type?.let {
            when (it) {
                PaymentMethodDisplayModel.Type.CASH -> translate.fromId(R.string.summary_payment_payincar)
                PaymentMethodDisplayModel.Type.CARD -> Nullability.valueOrDefault(
                    label,
                    Nullability.valueOrDefault(method.brand.title(), translate.fromId(R.string.payment_card))
                ) + (if (lastFour != null) " *$lastFour" else "")

                PaymentMethodDisplayModel.Type.INVOICE -> if (companyName.isEmpty()) {
                    translate.fromId(R.string.invoice)
                } else {
                    translate.fromId(R.string.summary_payment_invoice_name, companyName)
                }
                PaymentMethodDisplayModel.Type.TRAVEL_ACCOUNT -> if (companyName.isEmpty()) {
                    translate.fromId(R.string.payment_type_travel_account)
                } else {
                    // With companyName "X" this yields the translated travel-account text followed
                    // by " - X".
                    translate.fromId(R.string.payment_type_travel_account) + " - " + companyName
                }
                PaymentMethodDisplayModel.Type.PAYPAL -> if (emailAddress.isNullOrEmpty()) {
                    translate.fromId(R.string.paypal)
                } else {
                    translate.fromId(R.string.summary_payment_paypal_email, emailAddress)
                }
                else -> ""
            }
        } ?: ""
    }

    fun isEmpty(): Boolean {
        // True only when the payment was null; a -2 model is not empty.
        return this.id == -1
    }

    fun totalPrice(translate: Translate): String {
        return if (hasPrice) {
            // Subtracts the voucher amount before formatting; for example, price 30.0 with voucher
            // 5.0 formats 25.0.
            BookingPriceFormatter.formatPrice(price.price - voucher!!.amount, currency, defaultCurrency, false)
        } else {
            translate.fromId(R.string.summary_payment_taximeter_price)
        }
    }

    val hasPrice: Boolean
        get() = price.price > 0

    val currency: String
        get() = price.currency.orEmpty()

    val tripPrice: String
        get() = BookingPriceFormatter.formatPrice(
            price.basePriceExcludingProduct,
            currency,
            defaultCurrency,
            false
        )

    val discountAmount: String
        get() = "-" + BookingPriceFormatter.formatPrice(
            price.discount,
            currency,
            defaultCurrency,
            false
        )

    val voucherAmount: String
        get() = "-" + BookingPriceFormatter.formatPrice(
            voucher!!.amount,
            currency,
            defaultCurrency,
            false
        )

    val hasDiscount: Boolean
        get() = price.discount > 0

    val hasFee: Boolean
        get() = price.feeAmount > 0

    val hasVoucher: Boolean
        get() = voucher!!.amount > 0

    val hasOptions: Boolean
        get() = options.isNotEmpty()

    val feeAmount: String
        get() = BookingPriceFormatter.formatPrice(price.feeAmount, currency, defaultCurrency, false)

    val hasAdditionalPriceFields: Boolean
        get() = hasDiscount || hasFee || hasVoucher || hasOptions

    /**
     * Runs after the property initializers above, so the nullable fields start as null before any
     * branch assigns them.
     */
    init {
        companyName = data?.label ?: ""
        this.price = price ?: TripPrice.EMPTY
        // A zero-amount placeholder keeps voucher non-null for the !! uses in hasVoucher,
        // voucherAmount and totalPrice.
        this.voucher = voucher ?: Voucher("", 0.0, "", DateTime.now())
        options = tripProduct?.options ?: emptyList()
        // -1 marks a missing payment, -2 a payment without a default method
        if (data == null) {
            this.id = -1
            this.method = PaymentMethodDisplayModel.none()
        } else if (data.id == -2) {
            this.id = -2
            this.method = PaymentMethodDisplayModel.noDefault()
        } else {
            this.id = data.id
            this.label = data.label
            this.lastFour = data.lastFour
            this.emailAddress = data.emailAddress
            this.rawType = data.type
            this.rawBrand = data.brand
            this.isDefaultPayment = data.isDefault
            // Built from the raw type and brand strings copied just above.
            this.method = PaymentMethodDisplayModel(rawType, rawBrand)
        }
    }
}
