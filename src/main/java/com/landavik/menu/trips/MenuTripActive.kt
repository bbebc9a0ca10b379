/*
 * Holds what one active trip card needs: data from the booking plus text and coordinates that are
 * prepared elsewhere.
 */
package com.landavik.menu.trips

import com.landavik.booking.models.PartialBooking
import com.landavik.booking.models.TripRoute
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripStatus
import com.landavik.location.Coordinate

/**
 * An active trip as its card shows it. cancelable and status are kept apart from the rest, so a
 * card whose trip only changed status is not rebound (TripViewHolder.Active.bindChange).
 */
data class MenuTripActive(
    val id: TripId,
    val title: String,
    val description: String,
    val route: TripRoute,
    val coordinates: List<Coordinate>,
    val cancelable: Boolean,
    val status: TripStatus
) {
    /**
     * Copies id, route, cancelable and status from the booking, and takes title, description and
     * map coordinates from the caller, so the booking itself is not kept. As a data class, two
     * cards are equal only when all seven fields match.
     */
    constructor(
        trip: PartialBooking,
        addressTitle: String,
        formattedDateDescription: String,
        routeCoordinates: List<Coordinate>
    ) : this(
        trip.id(),
        addressTitle,
        formattedDateDescription,
        trip.route(),
        routeCoordinates,
        trip.cancelable(),
        trip.status()
    )
}
