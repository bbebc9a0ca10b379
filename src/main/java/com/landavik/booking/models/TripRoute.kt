/*
 * Holds a trip's stops, each of them optional, and derives the reverse route and the list of stop
 * coordinates from them.
 */
package com.landavik.booking.models

import com.landavik.booking.BookingLocation
import com.landavik.location.Coordinate

/**
 * Pickup, optional via and optional destination of a trip. Read from/via/to only after the
 * matching hasX() returned true.
 */
data class TripRoute(
    private val fromLocation: BookingLocation?,
    private val viaLocation: BookingLocation? = null,
    private val toLocation: BookingLocation? = null
) {
    /**
     * These getters use !! and throw NullPointerException for an absent stop, so callers check
     * hasFrom, hasVia or hasTo first.
     */
    val from: BookingLocation get() = fromLocation!!
    val via: BookingLocation get() = viaLocation!!
    val to: BookingLocation get() = toLocation!!

    fun hasFrom(): Boolean = fromLocation != null
    fun hasVia(): Boolean = viaLocation != null
    fun hasTo(): Boolean = toLocation != null

    /**
     * The same trip driven back: the destination becomes the pickup. Without a destination the
     * pickup stays where it was.
     */
    fun reversed(): TripRoute = if (toLocation == null) this else TripRoute(toLocation, viaLocation, fromLocation)

    /**
     * Absent stops are skipped and travel order is kept; a route with pickup and destination but
     * no via gives two points.
     */
    fun toCoordinates(): List<Coordinate> = listOfNotNull(fromLocation, viaLocation, toLocation).map { it.coordinate }
}
