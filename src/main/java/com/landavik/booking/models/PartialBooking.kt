/*
 * Holds one trip as the trips list shows it: id, status, route, optional pickup time, price and
 * two permission flags. The fields are private and read through accessor functions. When the
 * caller leaves them out, price defaults to TripPrice.EMPTY and both flags to false.
 */
package com.landavik.booking.models

import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripPrice
import com.landavik.booking.trip.TripStatus
import org.joda.time.DateTime

/**
 * A trip as the trips list shows it.
 */
data class PartialBooking(
    private val id: TripId,
    private val status: TripStatus,
    private val route: TripRoute,
    private val pickupTime: DateTime?,
    private val price: TripPrice = TripPrice.EMPTY,
    private val cancelable: Boolean = false,
    private val canLeaveFeedback: Boolean = false
) {
    fun id(): TripId = id
    fun status(): TripStatus = status
    fun route(): TripRoute = route
    fun pickupTime(): DateTime? = pickupTime
    fun price(): TripPrice = price
    fun cancelable(): Boolean = cancelable
    fun canLeaveFeedback(): Boolean = canLeaveFeedback
}
