/*
 * Describes a booking taken from an earlier trip, with its time, route and optional product, and
 * offers a builder that fills these in step by step. Building checks only that a route was set.
 */
package com.landavik.content.booking.dialog

import com.landavik.booking.BookingTime
import com.landavik.booking.models.TripProduct
import com.landavik.booking.models.TripRoute

/**
 * A new booking taken from an earlier trip: when, which route and which product.
 */
data class BookTripDescription(
    val bookingTime: BookingTime,
    val tripRoute: TripRoute,
    val product: TripProduct?
) {
    class Builder {
        /**
         * Without setBookingTime, the new booking is made as soon as possible.
         */
        private var bookingTime: BookingTime = BookingTime.asap()
        private var tripRoute: TripRoute? = null
        private var product: TripProduct? = null

        fun setBookingTime(bookingTime: BookingTime): Builder = apply { this.bookingTime = bookingTime }
        fun setTripRoute(tripRoute: TripRoute): Builder = apply { this.tripRoute = tripRoute }
        /**
         * Accepts null, so a trip with no product is booked without one.
         */
        fun setProduct(product: TripProduct?): Builder = apply { this.product = product }

        /**
         * Throws when no route was set.
         */
        fun build(): BookTripDescription = BookTripDescription(bookingTime, tripRoute!!, product)
    }

    companion object {
        /**
         * Each call returns a fresh builder holding the defaults.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
