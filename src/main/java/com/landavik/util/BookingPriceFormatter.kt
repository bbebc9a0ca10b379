/*
 * Formats trip prices in the device's default locale, choosing a currency format or a plain number
 * format, and drops the decimals of whole amounts when asked.
 */
package com.landavik.util

import com.landavik.booking.trip.TripPrice
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object BookingPriceFormatter {

    /**
     * Formats [price] in [currency], or in [defaultCurrency] when [currency] is null or empty;
     * without any currency only the number is printed. [showDecimals] false drops the decimals of
     * whole amounts only.
     */
    fun formatPrice(price: Double, currency: String?, defaultCurrency: String, showDecimals: Boolean): String {
        val currencyCode = currency?.takeIf { it.isNotEmpty() } ?: defaultCurrency
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        val format = if (currencyCode.isEmpty()) NumberFormat.getNumberInstance(Locale.getDefault())
        else NumberFormat.getCurrencyInstance(Locale.getDefault()).apply { this.currency = Currency.getInstance(currencyCode) }
        // Example: 120.0 with showDecimals false gets zero fraction digits; 120.5 keeps two, and
        // so does any amount with showDecimals true.
        val whole = !showDecimals && price % 1.0 == 0.0
        format.minimumFractionDigits = if (whole) 0 else 2
        format.maximumFractionDigits = if (whole) 0 else 2
        return format.format(price)
    }

    fun formatPrice(price: TripPrice, currency: String, showDecimals: Boolean): String =
        formatPrice(price.price, price.currency, currency, showDecimals)
}
