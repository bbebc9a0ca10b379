/*
 * Copies the trip id and feedback flag from a Booking into a Builder, so callers can override
 * canLeaveFeedback before building an immutable BookingTrip.
 */
package com.landavik.booking

import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId

/**
 * The part of a booking the traveller may change after the trip.
 */
data class BookingTrip(val tripId: TripId, val canLeaveFeedback: Boolean) {

    class Builder internal constructor(private val tripId: TripId, private var canLeaveFeedback: Boolean) {
        fun setCanLeaveFeedback(canLeaveFeedback: Boolean): Builder = apply { this.canLeaveFeedback = canLeaveFeedback }

        fun build(): BookingTrip = BookingTrip(tripId, canLeaveFeedback)
    }

    companion object {
        /**
         * Throws when no booking is loaded yet.
         */
        @JvmStatic
        fun fromBooking(booking: Booking?): Builder {
            // requireNotNull throws IllegalArgumentException for a null booking before any builder
            // is made.
            requireNotNull(booking) { "No booking loaded" }
            return Builder(booking.id(), booking.canLeaveFeedback())
        }
    }
}
