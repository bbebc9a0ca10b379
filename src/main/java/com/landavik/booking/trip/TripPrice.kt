/*
 * Holds a trip's price parts together with an optional currency.
 */
package com.landavik.booking.trip

/**
 * Price of a trip. A price of zero or less means the taximeter decides it.
 */
data class TripPrice(
    val price: Double = 0.0,
    val currency: String? = null,
    val basePriceExcludingProduct: Double = 0.0,
    val discount: Double = 0.0,
    val feeAmount: Double = 0.0
) {
    companion object {
        /**
         * All zeros and no currency, so the taximeter decides the price.
         */
        @JvmField
        val EMPTY = TripPrice()
    }
}
